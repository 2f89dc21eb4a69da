/*
 * Combines a set of client records into one merge candidate. The constructor gathers, for each
 * contact field, the distinct non-blank values across all the given clients, and copies any field
 * that has a single value straight into the MergingClient it holds. Fields with several values
 * stay unset on that MergingClient until a caller sets them, and isMergeable reports whether any
 * of them is still blank. setOnlineIdFromEmail copies the online id of the source client whose
 * email matches the chosen one. The whole object, source clients included, can travel through a
 * Parcel; under Gson's Expose filtering only the id list and the MergingClient are serialized.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MergedClient implements Parcelable
{
	/**
	 * Ids of every source client, one per client, in the iteration order of the set given to the
	 * constructor; serialized as ClientIDList.
	 */
	@Expose
	@SerializedName("ClientIDList")
	public List<Integer>	clientIds			= null;

	/**
	 * The record being built: the constructor fills the fields all clients agree on, and the
	 * caller must fill the rest before isMergeable returns true.
	 */
	@Expose
	@SerializedName("Client")
	public MergingClient	mergingClient;

	/**
	 * Distinct non-blank values seen for each field. These sets have no Expose annotation, so Gson
	 * leaves them out when Expose filtering is on, and they travel only through the Parcel.
	 */
	public HashSet<String>	firstNames;

	public HashSet<String>	lastNames;

	public HashSet<String>	categories;

	public HashSet<String>	cellPhones;

	public HashSet<String>	alternatePhones;

	public HashSet<String>	birthDates;

	public HashSet<String>	emails;

	public HashSet<String>	referrals;

	public HashSet<String>	address1s;

	public HashSet<String>	address2s;

	public HashSet<String>	cities;

	public HashSet<String>	states;

	public HashSet<String>	postalCodes;

	/**
	 * Source records, kept so setOnlineIdFromEmail can look up online ids; their order follows the
	 * iteration order of the constructor's set.
	 */
	public ArrayList<DsiClient> clients;

	public static final Creator<MergedClient> CREATOR = new Creator<MergedClient>() {
		@Override
		public MergedClient createFromParcel( Parcel in )
		{
			return new MergedClient( in );
		}

		@Override
		public MergedClient[] newArray( int size )
		{
			return new MergedClient[size];
		}
	};

	/**
	 * cliensSet and its elements must be non-null. An empty set leaves all value sets empty and
	 * every field of mergingClient unset, so isMergeable then returns true.
	 */
	public MergedClient( HashSet<DsiClient> cliensSet )
	{
		mergingClient = new MergingClient();
		clientIds = new ArrayList<Integer>();
		firstNames = new HashSet<String>();
		lastNames = new HashSet<String>();
		categories = new HashSet<String>();
		cellPhones = new HashSet<String>();
		alternatePhones = new HashSet<String>();
		birthDates = new HashSet<String>();
		emails = new HashSet<String>();
		referrals = new HashSet<String>();
		address1s = new HashSet<String>();
		address2s = new HashSet<String>();
		cities = new HashSet<String>();
		states = new HashSet<String>();
		postalCodes = new HashSet<String>();
		clients = new ArrayList<DsiClient>( cliensSet );

		// Collect the distinct non-blank values of every field over all clients
		for ( DsiClient client : cliensSet ) {
			clientIds.add( client.getClientId() );

			// Blank values are skipped, so a client without a first name neither blocks nor
			// affects the choice; "Ann" and "ANN" still count as two values because HashSet
			// compares exactly.
			if ( ! AppUtils.isBlank( client.getFirstName() ) ) {
				firstNames.add( client.getFirstName() );
			}
			if ( ! AppUtils.isBlank( client.getLastName() ) ) {
				lastNames.add( client.getLastName() );
			}
			if ( ! AppUtils.isBlank( client.getCategory() ) ) {
				categories.add( client.getCategory() );
			}
			if ( ! AppUtils.isBlank( client.getCellPhone() ) ) {
				cellPhones.add( client.getCellPhone() );
			}
			if ( ! AppUtils.isBlank( client.getAlternatePhone() ) ) {
				alternatePhones.add( client.getAlternatePhone() );
			}
			if ( ! AppUtils.isBlank( client.getDateOfBirth() ) ) {
				birthDates.add( client.getDateOfBirth() );
			}
			if ( ! AppUtils.isBlank( client.getEmail() ) ) {
				emails.add( client.getEmail() );
			}
			if ( ! AppUtils.isBlank( client.getReferral() ) ) {
				referrals.add( client.getReferral() );
			}
			if ( ! AppUtils.isBlank( client.getAddress1() ) ) {
				address1s.add( client.getAddress1() );
			}
			if ( ! AppUtils.isBlank( client.getAddress2() ) ) {
				address2s.add( client.getAddress2() );
			}
			if ( ! AppUtils.isBlank( client.getCity() ) ) {
				cities.add( client.getCity() );
			}
			if ( ! AppUtils.isBlank( client.getState() ) ) {
				states.add( client.getState() );
			}
			if ( ! AppUtils.isBlank( client.getPostalCode() ) ) {
				postalCodes.add( client.getPostalCode() );
			}
		}

		// A field with exactly one distinct value is taken over directly
		if ( firstNames.size() == 1 ) {
			mergingClient.setFirstName( firstNames.iterator().next() );
		}
		// Example: last names Smith, Smith and blank give lastNames {Smith}, so Smith is set;
		// Smith and Jones leave lastName null for the caller to pick.
		if ( lastNames.size() == 1 ) {
			mergingClient.setLastName( lastNames.iterator().next() );
		}
		if ( birthDates.size() == 1 ) {
			mergingClient.setDateOfBirth( birthDates.iterator().next() );
		}
		if ( emails.size() == 1 ) {
			mergingClient.setEmail( emails.iterator().next() );
		}
		if ( cellPhones.size() == 1 ) {
			mergingClient.setCellPhone( cellPhones.iterator().next() );
		}
		if ( alternatePhones.size() == 1 ) {
			mergingClient.setAlternatePhone( alternatePhones.iterator().next() );
		}
		if ( address1s.size() == 1 ) {
			mergingClient.setAddress1( address1s.iterator().next() );
		}
		if ( address2s.size() == 1 ) {
			mergingClient.setAddress2( address2s.iterator().next() );
		}
		if ( cities.size() == 1 ) {
			mergingClient.setCity( cities.iterator().next() );
		}
		if ( states.size() == 1 ) {
			mergingClient.setState( states.iterator().next() );
		}
		if ( postalCodes.size() == 1 ) {
			mergingClient.setPostalCode( postalCodes.iterator().next() );
		}
		if ( referrals.size() == 1 ) {
			mergingClient.setReferral( referrals.iterator().next() );
		}
		if ( categories.size() == 1 ) {
			mergingClient.setCategory( categories.iterator().next() );
		}
	}

	public HashSet<String> getAddress1s()
	{
		return address1s;
	}

	public HashSet<String> getAddress2s()
	{
		return address2s;
	}

	public HashSet<String> getAlternatePhones()
	{
		return alternatePhones;
	}

	public HashSet<String> getBirthDates()
	{
		return birthDates;
	}

	/**
	 * Runs each raw birth date through formatDate. Because the result is a set, raw dates that
	 * format to the same text collapse into one entry, so the result can be smaller than
	 * birthDates.
	 */
	public HashSet<String> getFormattedBirthDates()
	{
		HashSet<String> formattedDates = new HashSet<String>();

		for ( String rawDate : birthDates ) {
			formattedDates.add( formatDate( rawDate ) );
		}

		return formattedDates;
	}

	public HashSet<String> getCategories()
	{
		return categories;
	}

	public HashSet<String> getCities()
	{
		return cities;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public MergingClient getMergingClient()
	{
		return mergingClient;
	}

	public List<Integer> getClientIds()
	{
		return clientIds;
	}

	public HashSet<String> getEmails()
	{
		return emails;
	}

	public HashSet<String> getFirstNames()
	{
		return firstNames;
	}

	/**
	 * Parses the raw string into a DsiDateTime and returns its formatDateOmitYear text; what
	 * happens with input it cannot parse depends on DsiDateTime.
	 */
	public String formatDate( String unformattedDate )
	{
		DsiDateTime dt = new DsiDateTime( unformattedDate );
		return dt.formatDateOmitYear();
	}

	public HashSet<String> getLastNames()
	{
		return lastNames;
	}

	public HashSet<String> getCellPhones()
	{
		return cellPhones;
	}

	public HashSet<String> getPostalCodes()
	{
		return postalCodes;
	}

	public HashSet<String> getReferrals()
	{
		return referrals;
	}

	public HashSet<String> getStates()
	{
		return states;
	}

	/**
	 * False while any field with several distinct values has no chosen value yet.
	 */
	public boolean isMergeable()
	{
		// A null set counts as nothing to resolve, and a field with zero or one value never
		// blocks. Example: firstNames {Ann, Anne} with a null first name gives false; after
		// setFirstName("Ann") this check passes.
		if ( firstNames != null && firstNames.size() > 1
			&& AppUtils.isBlank( mergingClient.getFirstName() ) ) {
			return false;
		}

		if ( lastNames != null && lastNames.size() > 1
			&& AppUtils.isBlank( mergingClient.getLastName() ) ) {
			return false;
		}

		if ( birthDates != null && birthDates.size() > 1
			&& AppUtils.isBlank( mergingClient.getDateOfBirth() ) ) {
			return false;
		}

		if ( emails != null && emails.size() > 1
			&& AppUtils.isBlank( mergingClient.getEmail() ) ) {
			return false;
		}

		if ( cellPhones != null && cellPhones.size() > 1
			&& AppUtils.isBlank( mergingClient.getCellPhone() ) ) {
			return false;
		}

		if ( alternatePhones != null && alternatePhones.size() > 1
			&& AppUtils.isBlank( mergingClient.getAlternatePhone() ) ) {
			return false;
		}

		if ( address1s != null && address1s.size() > 1
			&& AppUtils.isBlank( mergingClient.getAddress1() ) ) {
			return false;
		}

		if ( address2s != null && address2s.size() > 1
			&& AppUtils.isBlank( mergingClient.getAddress2() ) ) {
			return false;
		}

		if ( cities != null && cities.size() > 1
			&& AppUtils.isBlank( mergingClient.getCity() ) ) {
			return false;
		}

		if ( states != null && states.size() > 1
			&& AppUtils.isBlank( mergingClient.getState() ) ) {
			return false;
		}

		if ( postalCodes != null && postalCodes.size() > 1
			&& AppUtils.isBlank( mergingClient.getPostalCode() ) ) {
			return false;
		}

		if ( referrals != null && referrals.size() > 1
			&& AppUtils.isBlank( mergingClient.getReferral() ) ) {
			return false;
		}

		if ( categories != null && categories.size() > 1
			&& AppUtils.isBlank( mergingClient.getCategory() ) ) {
			return false;
		}

		// Reached once every multi-valued field has a non-blank choice. The chosen value is not
		// checked against its set, and onlineId is not checked at all.
		return true;
	}

	/**
	 * Takes the online id of the client whose email matches the given one.
	 */
	public void setOnlineIdFromEmail( String newEmail )
	{
		// A blank email leaves the current online id untouched.
		if ( AppUtils.isBlank( newEmail ) )
			return;

		if ( clients != null ) {
			// Matching ignores case. When several clients match, the last one in list order wins;
			// when none match, the online id stays as it was.
			for ( DsiClient client : clients ) {
				if ( ! AppUtils.isBlank( client.getEmail() ) ) {
					if ( client.getEmail().equalsIgnoreCase( newEmail ) ) {
						mergingClient.setOnlineId( client.getOnlineId() );
					}
				}
			}
		}
	}

	/**
	 * The write order must match the Parcel constructor exactly: ids, the MergingClient, the
	 * thirteen sets in the order listed, then the clients. The sets go through Java serialization.
	 * The clients need writeTypedList because the reader uses createTypedArrayList with
	 * DsiClient.CREATOR.
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeList( clientIds );
		dest.writeParcelable( mergingClient, flags );
		dest.writeSerializable( firstNames );
		dest.writeSerializable( lastNames );
		dest.writeSerializable( categories );
		dest.writeSerializable( cellPhones );
		dest.writeSerializable( alternatePhones );
		dest.writeSerializable( birthDates );
		dest.writeSerializable( emails );
		dest.writeSerializable( referrals );
		dest.writeSerializable( address1s );
		dest.writeSerializable( address2s );
		dest.writeSerializable( cities );
		dest.writeSerializable( states );
		dest.writeSerializable( postalCodes );
		dest.writeTypedList(clients);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them; adding, removing or moving a field
	 * in one method but not the other shifts every later read. The set casts are unchecked and
	 * rely on the writer having stored HashSet<String>.
	 */
	public MergedClient( Parcel source )
	{
		// clientIds gets a fresh list first because readList appends into an existing list.
		source.readList( clientIds = new ArrayList<Integer>(), Integer.class.getClassLoader() );
		mergingClient = source.readParcelable( MergingClient.class.getClassLoader() );
		firstNames = (HashSet<String>) source.readSerializable();
		lastNames = (HashSet<String>) source.readSerializable();
		categories = (HashSet<String>) source.readSerializable();
		cellPhones = (HashSet<String>) source.readSerializable();
		alternatePhones = (HashSet<String>) source.readSerializable();
		birthDates = (HashSet<String>) source.readSerializable();
		emails = (HashSet<String>) source.readSerializable();
		referrals = (HashSet<String>) source.readSerializable();
		address1s = (HashSet<String>) source.readSerializable();
		address2s = (HashSet<String>) source.readSerializable();
		cities = (HashSet<String>) source.readSerializable();
		states = (HashSet<String>) source.readSerializable();
		postalCodes = (HashSet<String>) source.readSerializable();
		clients = source.createTypedArrayList(DsiClient.CREATOR);
	}

}
