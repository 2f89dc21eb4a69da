/*
 * Models a service as exchanged in JSON, with price, durations, tax flags, a color code, and lists
 * of exception entries and level prices, and passes it between Android components as a Parcel. An
 * instance is built either from a Service, whose values are copied one per field, or from a
 * Parcel. writeToParcel and the Parcel constructor walk the same twenty fields in the same order,
 * so adding a field means changing both in step.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DsiService implements Parcelable {

  @SerializedName("Category")
  @Expose
  public String category;

  @SerializedName("Favorite")
  @Expose
  public boolean favorite;

  @SerializedName("ID")
  @Expose
  public String serviceId;

  @SerializedName("Name")
  @Expose
  public String name;

  @SerializedName("Dur")
  @Expose
  public int duration;

  @SerializedName("DurFinish")
  @Expose
  public int finishDuration;

  @SerializedName("DurProcess")
  @Expose
  public int processDuration;

  /**
   * A primitive double, so the price cannot be null; it holds 0.0 unless a value is assigned.
   */
  @SerializedName("Price")
  @Expose
  public double price;

  @SerializedName("Inactive")
  @Expose
  public boolean inactive;

  @SerializedName("RequiresProcess")
  @Expose
  public boolean requiresProcess;

  @SerializedName("PK")
  @Expose
  public int pk;

  @SerializedName("Tax1")
  @Expose
  public boolean tax1;

  @SerializedName("Tax2")
  @Expose
  public boolean tax2;

  @SerializedName("Tax3")
  @Expose
  public boolean tax3;

  /**
   * The exception and level lists start null and stay null when their JSON key is absent; the
   * parcel code keeps null as null.
   */
  @SerializedName("ExceptionPriceList")
  @Expose
  public List<ExceptionPriceList> exceptionPrices = null;

  @SerializedName("ExceptionDurList")
  @Expose
  public List<ExceptionDurList> exceptionDurations = null;

  @SerializedName("ExceptionFinishList")
  @Expose
  public List<ExceptionFinishList> exceptionFinishes = null;

  @SerializedName("ExceptionProcessList")
  @Expose
  public List<ExceptionProcessList> exceptionProcesses = null;

  @SerializedName("LevelPriceList")
  @Expose
  public List<LevelPriceList> levelPrices = null;

  @SerializedName("ColorCodeID")
  @Expose
  public int colorCodeId;

  /** constructs this object from a business service object */
  public DsiService(Service service){
    // Each field is filled from the Service getter on its line, whatever that getter's name. The
    // list fields take the lists the getters return as they are.
    this.category = service.getNotes();
    this.favorite = service.isChargeable();
    this.serviceId = service.getDescription();
    this.duration = service.getDuration();
    this.finishDuration = service.getBufferTime();
    this.name = service.getName();
    this.processDuration = service.getExtraTime();
    this.price = service.getPrice();
    this.inactive = service.isHidden();
    this.requiresProcess = service.isTotalDuration();
    this.pk = service.getStatus();
    this.tax1 = service.isEnabled();
    this.tax2 = service.isTaxable();
    this.tax3 = service.isPackageItem();
    this.exceptionPrices = service.getPriceExceptions();
    this.exceptionDurations = service.getDurationExceptions();
    this.exceptionProcesses = service.getProcessExceptions();
    this.exceptionFinishes = service.getFinishExceptions();
    this.levelPrices = service.getLevelPrices();
    this.colorCodeId = service.getSlotSize();
  }

  public String getCategory() { return category; }

  public int getColorCodeId() { return colorCodeId; }

  public int getDuration() { return duration; }

  public int getFinishDuration() { return finishDuration; }

  public int getProcessDuration() { return processDuration; }

  public List<ExceptionDurList> getExceptionDurations() { return exceptionDurations; }

  public List<ExceptionFinishList> getExceptionFinishes() { return exceptionFinishes; }

  public List<ExceptionPriceList> getExceptionPrices() { return exceptionPrices; }

  public List<ExceptionProcessList> getExceptionProcesses() { return exceptionProcesses; }

  public String getServiceId() { return serviceId; }

  public List<LevelPriceList> getLevelPrices() { return levelPrices; }

  public String getName() { return name; }

  public int getPk() { return pk; }

  public double getPrice() { return price; }

  public boolean isFavorite() { return favorite; }

  public boolean isInactive() { return inactive; }

  public boolean isRequiresProcess() { return requiresProcess; }

  public boolean isTax1() { return tax1; }

  public boolean isTax2() { return tax2; }

  public boolean isTax3() { return tax3; }

  public void setColorCodeId(int colorCodeId) { this.colorCodeId = colorCodeId; }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(category);
    // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
    dest.writeByte((byte) (favorite ? 1 : 0));
    dest.writeString(serviceId);
    dest.writeString(name);
    dest.writeInt(duration);
    dest.writeInt(finishDuration);
    dest.writeInt(processDuration);
    dest.writeDouble(price);
    dest.writeByte((byte) (inactive ? 1 : 0));
    dest.writeByte((byte) (requiresProcess ? 1 : 0));
    dest.writeInt(pk);
    dest.writeByte((byte) (tax1 ? 1 : 0));
    dest.writeByte((byte) (tax2 ? 1 : 0));
    dest.writeByte((byte) (tax3 ? 1 : 0));
    // The five lists go out as typed lists in this order: prices, durations, finishes, processes,
    // level prices. The reader must use the matching CREATOR at the same position, because typed
    // lists hold no class names.
    dest.writeTypedList(exceptionPrices);
    dest.writeTypedList(exceptionDurations);
    dest.writeTypedList(exceptionFinishes);
    dest.writeTypedList(exceptionProcesses);
    dest.writeTypedList(levelPrices);
    // colorCodeId comes last on both sides; it is the only field with a setter.
    dest.writeInt(colorCodeId);
  }

  public DsiService(Parcel in) {
    category = in.readString();
    favorite = in.readByte() != 0;
    serviceId = in.readString();
    name = in.readString();
    duration = in.readInt();
    finishDuration = in.readInt();
    processDuration = in.readInt();
    price = in.readDouble();
    inactive = in.readByte() != 0;
    requiresProcess = in.readByte() != 0;
    pk = in.readInt();
    tax1 = in.readByte() != 0;
    tax2 = in.readByte() != 0;
    tax3 = in.readByte() != 0;
    exceptionPrices = in.createTypedArrayList(ExceptionPriceList.CREATOR);
    exceptionDurations = in.createTypedArrayList(ExceptionDurList.CREATOR);
    exceptionFinishes = in.createTypedArrayList(ExceptionFinishList.CREATOR);
    exceptionProcesses = in.createTypedArrayList(ExceptionProcessList.CREATOR);
    levelPrices = in.createTypedArrayList(LevelPriceList.CREATOR);
    colorCodeId = in.readInt();
  }

  public static final Creator<DsiService> CREATOR = new Creator<DsiService>() {
    @Override
    public DsiService createFromParcel(Parcel in) {
      return new DsiService(in);
    }

    @Override
    public DsiService[] newArray(int size) {
      return new DsiService[size];
    }
  };

}
