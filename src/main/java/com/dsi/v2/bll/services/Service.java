/*
 * Models a bookable service with a price, timing in minutes, flags, four per-employee exception
 * lists and a list of level prices. An instance is built empty, from a DsiService, or from a
 * Parcel. The timing fields are checked against the shared static maxDuration in isOverLimit and
 * getDurationMessage. The lists may be null: the add methods create them when first needed, the
 * remove methods rebuild them filtered by employee id, and clearExceptions resets the four
 * exception lists to empty. copy depends on writeToParcel and the Parcel constructor keeping the
 * same field order.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Service implements Parcelable {

	/**
	 * Static and not final, so changing it affects every Service, both in isOverLimit and in the
	 * message text.
	 */
	public static int maxDuration = 1440;
	public static final Creator<Service> CREATOR = new Creator<Service>() {
		@Override
		public Service createFromParcel(Parcel in) {
			return new Service(in);
		}

		@Override
		public Service[] newArray(int size) {
			return new Service[size];
		}
	};
	public boolean enabled;
	public boolean taxable;
	public boolean packageItem;

	// Service Data
	public int typeId;
	public String name;
	public String description;
	public double price;
	/**
	 * This default of 30 holds only for the no-arg constructor; the other constructors overwrite
	 * it.
	 */
	public int duration = 30;
	public int extraTime;
	public String notes;
	public int status;
	public int bufferTime;
	public boolean totalDuration;
	public boolean chargeable;
	public boolean hidden;

	// Exceptions
	public List<ExceptionPriceList> priceExceptions = null;
	public List<ExceptionDurList> durationExceptions = null;
	public List<ExceptionFinishList> finishExceptions = null;
	public List<ExceptionProcessList> processExceptions = null;
	public List<LevelPriceList> levelPrices = null;

	/**
	 * This default of 10 holds only for the no-arg constructor; the other constructors overwrite
	 * it.
	 */
	public int slotSize = 10;

	public Service() {
		/**
		 * Default constructor
		 */
	}

	/**
	 * Copies each scalar field from the given DsiService exactly as assigned below. Each of the
	 * five lists is wrapped in a new ArrayList only when the source returns non-null, so a missing
	 * source list stays null here. The new list holds the same element objects as the source.
	 */
	public Service(DsiService service) {
		this.hidden = service.isInactive();
		this.name = service.getName();
		this.description = service.getServiceId();
		this.chargeable = service.isFavorite();
		this.enabled = service.isTax1();
		this.taxable = service.isTax2();
		this.packageItem = service.isTax3();
		this.price = service.getPrice();
		this.duration = service.getDuration();
		this.totalDuration = service.isRequiresProcess();
		this.bufferTime = service.getFinishDuration();
		this.extraTime = service.getProcessDuration();
		this.setNotes(service.getCategory());
		this.status = service.getPk();
		if (service.getExceptionPrices() != null) {
			this.priceExceptions = new ArrayList(service.getExceptionPrices());
		}
		if (service.getExceptionDurations() != null) {
			this.durationExceptions = new ArrayList(service.getExceptionDurations());
		}
		if (service.getExceptionFinishes() != null) {
			this.finishExceptions = new ArrayList(service.getExceptionFinishes());
		}
		if (service.getExceptionProcesses() != null) {
			this.processExceptions = new ArrayList(service.getExceptionProcesses());
		}
		if (service.getLevelPrices() != null) {
			this.levelPrices = new ArrayList(service.getLevelPrices());
		}
		this.slotSize = service.getColorCodeId();
	}

	/**
	 * True when at least one of the four exception lists has an entry. levelPrices is not checked.
	 */
	public boolean hasExceptions() {
		return !AppUtils.isEmptyList(durationExceptions) ||
				!AppUtils.isEmptyList(priceExceptions) ||
				!AppUtils.isEmptyList(processExceptions) ||
				!AppUtils.isEmptyList(finishExceptions);
	}

	/**
	 * Scans the duration, price, process and finish exceptions in that order and returns true at
	 * the first entry whose employee id equals id. Null lists are skipped, so a service with no
	 * lists returns false.
	 */
	public boolean hasExceptionFor(int id) {
		if (durationExceptions != null) {
			for (ExceptionDurList e : durationExceptions) {
				if (e.getEmployeeId() == id) {
					return true;
				}
			}
		}
		if (priceExceptions != null) {
			for (ExceptionPriceList e : priceExceptions) {
				if (e.getEmployeeId() == id) {
					return true;
				}
			}
		}
		if (processExceptions != null) {
			for (ExceptionProcessList e : processExceptions) {
				if (e.getEmployeeId() == id) {
					return true;
				}
			}
		}
		if (finishExceptions != null) {
			for (ExceptionFinishList e : finishExceptions) {
				if (e.getEmployeeId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds the three timing fields and flags the total when it reaches maxDuration. Example: 1400
	 * + 30 + 10 = 1440 gives true, while the defaults 30 + 0 + 0 give false. A total equal to the
	 * limit counts as over, which fits the "must be less than" wording of getDurationMessage.
	 */
	public boolean isOverLimit() {
		return this.duration + this.extraTime + this.bufferTime >= maxDuration;
	}

	public boolean isChargeable() {
		return chargeable;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Only a status of exactly zero counts as active; any other value, including a negative one,
	 * does not.
	 */
	public boolean isActive() {
		return status == 0;
	}

	public boolean isTotalDuration() {
		return totalDuration;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isTaxable() {
		return taxable;
	}

	public boolean isPackageItem() {
		return packageItem;
	}

	/**
	 * Compares name and notes with AppUtils.equalStrings, price with AppUtils.equalDoubles, and
	 * the timing ints and six flags directly, stopping at the first difference. Description,
	 * typeId, status, slotSize and all the lists are not compared. other must not be null, because
	 * its getters are called.
	 */
	public boolean isSameAs(Service other) {
		if (!AppUtils.equalStrings(this.getName(), other.getName(), true)) return false;
		if (!AppUtils.equalStrings(this.getNotes(), other.getNotes(), true)) return false;
		if (!AppUtils.equalDoubles(this.getPrice(), other.getPrice())) return false;
		if (this.getDuration() != other.getDuration()) return false;
		if (this.getExtraTime() != other.getExtraTime()) return false;
		if (this.getBufferTime() != other.getBufferTime()) return false;
		if (this.totalDuration != other.isTotalDuration()) return false;
		if (this.hidden != other.isHidden()) return false;
		if (this.chargeable != other.isChargeable()) return false;
		if (this.isEnabled() != other.isEnabled()) return false;
		if (this.isTaxable() != other.isTaxable()) return false;
		if (this.isPackageItem() != other.isPackageItem()) return false;
		return true;
	}

	/**
	 * Duplicates the service by writing it into a pooled Parcel and reading it back. writeValue
	 * records the type so that readValue can find CREATOR through the class loader. The position
	 * must be rewound to 0 before reading, and the parcel is recycled only after the read. The
	 * lists come back as new lists of newly unparceled elements.
	 */
	public Service copy() {
		Parcel parcel = Parcel.obtain();
		parcel.writeValue(this);
		parcel.setDataPosition(0);
		Service other = (Service) parcel.readValue(Service.class.getClassLoader());
		parcel.recycle();
		return other;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setSlotSize(int slotSize) {
		this.slotSize = slotSize;
	}

	public void setChargeable(boolean chargeable) {
		this.chargeable = chargeable;
	}

	public void setBufferTime(int bufferTime) {
		this.bufferTime = bufferTime;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setLevelPrices(List<LevelPriceList> levelPrices) {
		this.levelPrices = levelPrices;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setExtraTime(int extraTime) {
		this.extraTime = extraTime;
	}

	public void setTotalDuration(boolean totalDuration) {
		this.totalDuration = totalDuration;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTaxable(boolean taxable) {
		this.taxable = taxable;
	}

	/**
	 * Creates the list on first use so callers need not check for null. Entries are appended as
	 * given, duplicates included.
	 */
	public void addDurationException(ExceptionDurList exception) {
		if (durationExceptions == null) {
			durationExceptions = new ArrayList<>();
		}

		durationExceptions.add(exception);
	}

	public void setPackageItem(boolean packageItem) {
		this.packageItem = packageItem;
	}

	public void addFinishException(ExceptionFinishList exception) {
		if (finishExceptions == null) {
			finishExceptions = new ArrayList<>();
		}

		finishExceptions.add(exception);
	}

	public void addPriceException(ExceptionPriceList exception) {
		if (priceExceptions == null) {
			priceExceptions = new ArrayList<>();
		}

		priceExceptions.add(exception);
	}

	public void addProcessException(ExceptionProcessList exception) {
		if (processExceptions == null) {
			processExceptions = new ArrayList<>();
		}

		processExceptions.add(exception);
	}

	public void addLevelPrice(LevelPriceList levelPrice) {
		if (levelPrices == null) {
			levelPrices = new ArrayList<>();
		}

		levelPrices.add(levelPrice);
	}

	/**
	 * Sets all four exception lists to empty rather than null, so hasExceptions then returns false
	 * and later add calls append to the new lists. levelPrices is left unchanged.
	 */
	public void clearExceptions() {
		priceExceptions = new ArrayList<>();
		durationExceptions = new ArrayList<>();
		processExceptions = new ArrayList<>();
		finishExceptions = new ArrayList();
	}

	/**
	 * Runs the four per-type removals; each one skips a list that is null.
	 */
	public void removeExceptions(int employeeId) {
		removePriceExceptions(employeeId);
		removeProcessExceptions(employeeId);
		removeDurationExceptions(employeeId);
		removeFinishExceptions(employeeId);
	}

	/**
	 * Keeps every entry whose employee id differs, then assigns a fresh list, so a list obtained
	 * earlier from getDurationExceptions is not changed. Example: ids [3, 5, 3] with employeeId 3
	 * leave [5]. A null list stays null.
	 */
	public void removeDurationExceptions(int employeeId) {
		if (durationExceptions != null) {
			List<ExceptionDurList> exceptions = new ArrayList<>();

			for (ExceptionDurList ex : durationExceptions) {
				if (ex.getEmployeeId() != employeeId) {
					exceptions.add(ex);
				}
			}

			durationExceptions = new ArrayList(exceptions);
		}
	}

	public void removeFinishExceptions(int employeeId) {
		if (finishExceptions != null) {
			List<ExceptionFinishList> exceptions = new ArrayList<>();
			for (ExceptionFinishList ex : finishExceptions) {
				if (ex.getEmployeeId() != employeeId) {
					exceptions.add(ex);
				}
			}

			finishExceptions = new ArrayList(exceptions);
		}
	}

	public void removePriceExceptions(int employeeId) {
		if (priceExceptions != null) {
			List<ExceptionPriceList> exceptions = new ArrayList<>();
			for (ExceptionPriceList ex : priceExceptions) {
				if (ex.getEmployeeId() != employeeId) {
					exceptions.add(ex);
				}
			}

			priceExceptions = new ArrayList(exceptions);
		}
	}

	public void removeProcessExceptions(int employeeId) {
		if (processExceptions != null) {
			List<ExceptionProcessList> exceptions = new ArrayList<>();
			for (ExceptionProcessList ex : processExceptions) {
				if (ex.getEmployeeId() != employeeId) {
					exceptions.add(ex);
				}
			}

			processExceptions = new ArrayList(exceptions);
		}
	}

	public String getNotes() {
		return notes;
	}

	public int getSlotSize() {
		return slotSize;
	}

	public List<ExceptionDurList> getDurationExceptions() {
		return durationExceptions;
	}

	public List<ExceptionFinishList> getFinishExceptions() {
		return finishExceptions;
	}

	public List<ExceptionPriceList> getPriceExceptions() {
		return priceExceptions;
	}

	public List<ExceptionProcessList> getProcessExceptions() {
		return processExceptions;
	}

	public int getBufferTime() {
		return bufferTime;
	}

	public String getDurationMessage() {
		// Chooses the wording by totalDuration and inserts the current maxDuration, which is 1440
		// unless changed.
		if (totalDuration) {
			return "Total service duration must be less than " + maxDuration + " minutes.";
		} else {
			return "Service duration must be less than " + maxDuration + " minutes.";
		}
	}

	public List<LevelPriceList> getLevelPrices() {
		return levelPrices;
	}

	public double getPrice() {
		return price;
	}

	public int getExtraTime() {
		return extraTime;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This field order is the format the Parcel constructor reads. Any added, removed or reordered
	 * field must be changed there too, or later values are read as the wrong type. Booleans are
	 * written as single bytes, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeByte((byte) (taxable ? 1 : 0));
		dest.writeByte((byte) (packageItem ? 1 : 0));
		dest.writeInt(typeId);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeDouble(price);
		dest.writeInt(duration);
		dest.writeInt(extraTime);
		dest.writeString(notes);
		dest.writeInt(status);
		dest.writeInt(bufferTime);
		dest.writeByte((byte) (totalDuration ? 1 : 0));
		dest.writeByte((byte) (chargeable ? 1 : 0));
		dest.writeByte((byte) (hidden ? 1 : 0));

		// A null list is written as a marker that createTypedArrayList reads back as null, so
		// absent lists stay absent after a round trip.
		dest.writeTypedList(priceExceptions);
		dest.writeTypedList(durationExceptions);
		dest.writeTypedList(finishExceptions);
		dest.writeTypedList(processExceptions);
		dest.writeTypedList(levelPrices);
		dest.writeInt(slotSize);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; any non-zero byte becomes true.
	 */
	public Service(Parcel in) {
		enabled = in.readByte() != 0;
		taxable = in.readByte() != 0;
		packageItem = in.readByte() != 0;
		typeId = in.readInt();
		name = in.readString();
		description = in.readString();
		price = in.readDouble();
		duration = in.readInt();
		extraTime = in.readInt();
		notes = in.readString();
		status = in.readInt();
		bufferTime = in.readInt();
		totalDuration = in.readByte() != 0;
		chargeable = in.readByte() != 0;
		hidden = in.readByte() != 0;

		priceExceptions = in.createTypedArrayList(ExceptionPriceList.CREATOR);
		durationExceptions = in.createTypedArrayList(ExceptionDurList.CREATOR);
		finishExceptions = in.createTypedArrayList(ExceptionFinishList.CREATOR);
		processExceptions = in.createTypedArrayList(ExceptionProcessList.CREATOR);
		levelPrices = in.createTypedArrayList(LevelPriceList.CREATOR);
		slotSize = in.readInt();
	}

	public String getDescription() {
		return description;
	}

	public int getDuration() {
		return duration;
	}

	public int getStatus() {
		return status;
	}
}
