/*
 * Lets the user edit a resource's name, category and linked services, then save or delete it
 * through task fragments started on the host activity. onCreateView takes the ResourceContainer
 * from the arguments or from saved state, binds the views, wires the listeners and fills the
 * screen through updateViews. The category and service pickers report back through
 * onActivityResult, which changes the container and calls updateViews again. The container is the
 * live model that the handlers read and write, while resourceCopy is a snapshot taken when the
 * screen first opens. Views must be found before any listener or refresh runs, since those methods
 * use the view fields directly.
 */
package app.resources.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.reports.callbacks.FavoriteToggleListener;
import app.resource.update.DeleteResourceFragment;
import app.resource.update.ResourceUpdateFragment;
import app.util.AppUtils;
import app.util.EntityKey;
import app.data.DataAccess;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.resources.ResourceContainer;
import com.dsi.v2.bll.resources.ResourceServiceView;
import com.dsi.v2.bll.services.ServiceLink;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.dsi.v2.ui.resources.commands.DeleteResourceCommand;
import com.dsi.v2.ui.resources.commands.UpdateResourceCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class EditResourceFragment
		extends BaseFragment
		implements View.OnClickListener
{
	public EditText    categoryText;
	/**
	 * The resource being edited; handlers change its resource in place, and the save and delete
	 * actions act on it.
	 */
	public ResourceContainer container;
	public  EditText    descriptionText;
	public ImageView   deleteIcon;
	public  TextView    headerCategoryView;
	public  TextView    headerDescriptionView;
	public  LinearLayout headerLayout;
	public LinearLayout itemsLayout;
	public LinearLayout addServiceLayout;
	/**
	 * Set in onAttach; used as the Context for intents and row views and to start the task
	 * fragments.
	 */
	public MainActivity2 host;
	public View        rootView;
	/**
	 * Copied from container on first creation and restored from saved state; in this class only
	 * getTitle reads it, so the title reflects the resource as it was opened, not later edits.
	 */
	public ResourceContainer resourceCopy;

	/**
	 * Passed to the delete confirmation dialog; onFavoriteToggle starts a DeleteResourceFragment
	 * with the id of the resource currently in container, and onFavoriteCancel leaves everything
	 * unchanged.
	 */
	public FavoriteToggleListener deleteListener = new FavoriteToggleListener()
	{
		@Override
		public void onFavoriteToggle()
		{
			getHost( EditResourceFragment.this ).startTaskFragment( DeleteResourceFragment.newInstance( new DeleteResourceCommand( getContainer(
					EditResourceFragment.this ).getResource()
			                                                                                                                                        .getId() ) ) );
		}

		@Override
		public void onFavoriteCancel()
		{

		}
	};

	@Override
	public void setupActionBar()
	{
		super.setupActionBar();
		setHasOptionsMenu( true );
		// getTitle reads resourceCopy, which onCreateView sets before calling this method.
		applyToolbar( getTitle(), false );
		// ADJUST_RESIZE lets the layout resize when the soft keyboard opens instead of being
		// covered by it.
		getActivity().getWindow()
		             .setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
	}

	@Override
	public void onClick(View view)
	{
		if( view == categoryText )
		{
			// The category field opens a list picker over the session's resource categories; its
			// answer comes back under the same request code and is applied in onActivityResult.
			Intent intent = DsiListItem.createIntent( host,
			                                          OptionListActivity.class,
			                                          DataAccess.getResourceCategoryItems( getSession() ),
			                                          7 );
			startActivityForResult( intent, 7 );
		}
		else if( view == addServiceLayout )
		{
			// The service code serves both as the search type and as the request code, which is
			// how onActivityResult recognises the returned service.
			startTicketItemSearch( EntityKey.SERVICE.getCode() );
		}
		else if( view == deleteIcon )
		{
			// Deletion needs a permission check first; the confirmation dialog hands the user's
			// choice to deleteListener.
			if( hasPermission( 65, true ) )
			{
				AlertDialogs.showOptionalMessageDialog( "Are you sure you want to delete this resource?",
				                                        "Delete Resource?",
				                                        "Delete",
				                                        "Cancel",
				                                        host,
				                                        deleteListener );
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Adds the save item, which onOptionsItemSelected handles.
		inflater.inflate( MenuIds.save_menu, menu );
		super.onCreateOptionsMenu( menu, inflater );
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState)
	{
		rootView = inflater.inflate( LayoutIds.edit_resource, container, false );
		// On first creation the container comes from the arguments set by newInstance and a copy
		// is taken. After recreation both are read back under the keys written in
		// onSaveInstanceState, so edits made before recreation are kept.
		if( savedInstanceState == null )
		{
			if( getArguments() != null )
			{
				this.container = getArguments().getParcelable( "resource" );
				resourceCopy = this.container.copy();
			}
		}
		else
		{
			this.container = savedInstanceState.getParcelable( "resource" );
			resourceCopy = savedInstanceState.getParcelable( "resource_copy" );
		}
		// findViews must run first because the following steps use the view fields. The watcher is
		// attached before updateViews so that setting the description text fires it and fills the
		// header description as well.
		findViews();
		setClickListeners();
		setupDescriptionWatcher();
		updateViews();
		setupActionBar();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Only rootView is dropped here; onCreateView inflates a new one and looks up the fields
		// again.
		rootView = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home goes back through the host activity and save validates and saves; returning true
		// reports every item as handled.
		if( item.getItemId() == android.R.id.home )
		{
			host.onBackPressed();
		}
		if( item.getItemId() == ViewIds.menu_save )
		{
			saveResource();
		}
		super.onOptionsItemSelected( item );
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState( outState );
		if( this.container != null )
		{
			// Both objects are saved so that a recreated fragment keeps unsaved edits and the
			// original snapshot.
			outState.putParcelable( "resource", this.container );
		}
		if( resourceCopy != null )
		{
			outState.putParcelable( "resource_copy", resourceCopy );
		}
	}

	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		// Because of this cast the fragment can only attach to a MainActivity2; any other host
		// throws ClassCastException.
		host = (MainActivity2) context;
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if( requestCode == EntityKey.SERVICE.getCode() && resultCode == Activity.RESULT_OK )
		{
			ServiceSimple service = data.getParcelableExtra( "service" );
			if( service != null )
			{
				// An empty link list is replaced with a new ArrayList before the first link is
				// added.
				if( AppUtils.isEmptyList( container.getResource()
				                                   .getServiceLinks() ) )
				{
					container.getResource()
					         .setServiceLinks( new ArrayList<ServiceLink>() );
					container.getResource()
					         .getServiceLinks()
					         .add( new ServiceLink( service, container.getResource() ) );
					updateViews();
				}
				else
				{
					boolean exists = false;
					// Links match on psid against the service id, ignoring case, so psid "ab" and
					// id "AB" count as the same service and the new one is rejected with a toast.
					for( ServiceLink l : container.getResource()
					                              .getServiceLinks() )
					{
						if( l.getPsid()
						     .equalsIgnoreCase( service.getId() ) )
						{
							exists = true;
						}
					}
					if( exists )
					{
						showToast( "This service is already linked to this resource." );
					}
					else
					{
						container.getResource()
						         .getServiceLinks()
						         .add( new ServiceLink( service, container.getResource() ) );
						updateViews();
					}
				}
			}
		}
		// 7 is the request code and list type of the resource category picker
		if( requestCode == 7 &&
				resultCode == Activity.RESULT_OK &&
				data.hasExtra( DsiListItem.getTypeKey( 7 ) ) )
		{
			// The chosen category string is stored in the resource, and updateViews shows it in
			// both the header and the category field.
			container.getResource()
			         .setCategory( data.getStringExtra( DsiListItem.getTypeKey( 7 ) ) );
			updateViews();
		}
	}

	public void findViews()
	{
		headerDescriptionView = rootView.findViewById( ViewIds.EditResourceHeaderDescriptionText );
		headerCategoryView = rootView.findViewById( ViewIds.EditResourceHeaderCategoryText );
		descriptionText = rootView.findViewById( ViewIds.EditResourceDescription );
		headerLayout = rootView.findViewById( ViewIds.EditResourceHeader );
		addServiceLayout = rootView.findViewById( ViewIds.EditResourceAddServiceLayout );
		itemsLayout = rootView.findViewById( ViewIds.EditResourceItemsLayout );
		deleteIcon = rootView.findViewById( ViewIds.EditResourceDeleteImageView );
		categoryText = rootView.findViewById( ViewIds.EditResourceCategoryText );
	}

	/**
	 * These static accessors let the anonymous listener classes reach the fragment's fields
	 * through EditResourceFragment.this.
	 */
	public static EditText getDescriptionText(EditResourceFragment fragment )
	{
		return fragment.descriptionText;
	}

	public static ResourceContainer getContainer( EditResourceFragment fragment )
	{
		return fragment.container;
	}

	public static TextView getHeaderDescriptionView( EditResourceFragment fragment )
	{
		return fragment.headerDescriptionView;
	}

	public static MainActivity2 getHost( EditResourceFragment fragment )
	{
		return fragment.host;
	}

	/**
	 * Chooses the label from the opening snapshot: an empty resource means a new one is being
	 * added.
	 */
	public String getTitle()
	{
		if( resourceCopy.isResourceEmpty() )
		{
			return "Add Resource";
		}
		else
		{
			return "Edit Resource";
		}
	}

	/**
	 * Rebuilds every row from the current links on each call. Each row's delete icon removes its
	 * link and calls updateViews, which runs this method again. When the link list is null the
	 * existing rows are left in place.
	 */
	public final void refreshServiceLinks()
	{
		if( container.getResource()
		             .getServiceLinks() != null )
		{
			itemsLayout.removeAllViews();
			for( final ServiceLink link : container.getResource()
			                                       .getServiceLinks() )
			{
				ResourceServiceView view = new ResourceServiceView( host, link );
				itemsLayout.addView( view.getView() );
				view.getDeleteIcon()
				    .setOnClickListener( new View.OnClickListener()
				    {
					    @Override
					    public void onClick(View v)
					    {
						    EditResourceFragment.removeServiceLinkFor( EditResourceFragment.this, link );
						    updateViews();
					    }
				    } );
			}
		}
	}

	/**
	 * Entry point used by the row delete listener in refreshServiceLinks.
	 */
	public static void removeServiceLinkFor( EditResourceFragment fragment, ServiceLink link )
	{
		fragment.removeServiceLink( link );
	}

	public void saveResource()
	{
		// The checks run in order and stop at the first failure, so with no services and a blank
		// name only the service alert is shown. Only a resource with at least one link and a
		// non-blank description is sent to ResourceUpdateFragment.
		if( AppUtils.isEmptyList( container.getResource()
		                                   .getServiceLinks() ) )
		{
			MessageAlerts.showAlertFragment( "Add at least one service to this resource to save it.",
			                                 "Service Required",
			                                 getFragmentManager() );
		}
		else if( AppUtils.isBlank( container.getResource()
		                                    .getDescription() ) )
		{
			MessageAlerts.showAlertFragment( "Please enter a name for the resource.",
			                                 "Name Required",
			                                 getFragmentManager() );
		}
		else
		{
			host.startTaskFragment( ResourceUpdateFragment.newInstance( new UpdateResourceCommand( container.getResource() ) ) );
		}
	}

	public void setupDescriptionWatcher()
	{
		// The header is hidden only for a resource that is empty when the view is created; later
		// typing does not show it again here.
		if( container.isResourceEmpty() )
		{
			headerLayout.setVisibility( View.GONE );
		}
		// Every edit is copied into the resource description and mirrored in the header, so the
		// container holds the typed text when saveResource runs.
		descriptionText.addTextChangedListener(
				new TextWatcher()
				{
					@Override
					public void afterTextChanged(Editable s)
					{
						String description = EditResourceFragment.getDescriptionText( EditResourceFragment.this )
						                                        .getText()
						                                        .toString();
						EditResourceFragment.getContainer( EditResourceFragment.this )
						                    .getResource()
						                    .setDescription( description );
						EditResourceFragment.getHeaderDescriptionView( EditResourceFragment.this )
						                    .setText( description );
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					}
				} );
	}

	public void setClickListeners()
	{
		categoryText.setOnClickListener( this );
		addServiceLayout.setOnClickListener( this );
		deleteIcon.setOnClickListener( this );
	}

	public void startTicketItemSearch( int requestCode )
	{
		Intent intent = new Intent( host, TicketItemSearchActivity.class );
		// The same value travels as the ticket_item_type extra and as the request code.
		intent.putExtra( "ticket_item_type", requestCode );
		startActivityForResult( intent, requestCode );
	}

	/**
	 * Pushes the container's description, category and links into the views; callers run it after
	 * every change to the container.
	 */
	public void updateViews()
	{
		descriptionText.setText( container.getResource()
		                                  .getDescription() );
		headerCategoryView.setText( container.getResource()
		                                     .getCategory() );
		categoryText.setText( container.getResource()
		                               .getCategory() );
		refreshServiceLinks();
	}

	public final void removeServiceLink( ServiceLink link )
	{
		// With a single link the list is simply replaced by an empty one. Otherwise a new list
		// keeps each link whose psid differs from the removed one, ignoring case; with psids A, B
		// and a, removing A leaves only B.
		if( container.getResource()
		             .getServiceLinks()
		             .size() == 1 )
		{
			container.getResource()
			         .setServiceLinks( new ArrayList<ServiceLink>() );
		}
		else
		{
			List<ServiceLink> links = new ArrayList<ServiceLink>();
			for( int i = 0; i < container.getResource()
			                             .getServiceLinks()
			                             .size(); i++ )
			{
				if( !container.getResource()
				              .getServiceLinks()
				              .get( i )
				              .getPsid()
				              .equalsIgnoreCase( link.getPsid() ) )
				{
					links.add( container.getResource()
					                    .getServiceLinks()
					                    .get( i ) );
				}
			}
			container.getResource()
			         .setServiceLinks( links );
		}
	}

	/**
	 * Stores the container under the key that onCreateView reads when there is no saved state.
	 */
	public static EditResourceFragment newInstance(ResourceContainer container)
	{
		EditResourceFragment fragment = new EditResourceFragment();
		Bundle args = new Bundle();
		args.putParcelable( "resource", container );
		fragment.setArguments( args );
		return fragment;
	}
}
