/*
 * Holds a pet read from an item's Pet JSON object. PetLabel copies the name, breed and type from
 * it to build its display name.
 */
package app.appointment.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketItemPet {

  @Expose
  @SerializedName("ID")
  public int petId;

  @Expose
  @SerializedName("Name")
  public String name;

  @Expose
  @SerializedName("Breed")
  public String breed;

  @Expose
  @SerializedName("Type")
  public String type;


  public String getBreed() {
    return breed;
  }


  public int getPetId() {
    return petId;
  }


  public String getName() {
    return name;
  }


  public String getType() {
    return type;
  }

}
