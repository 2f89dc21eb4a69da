/*
 * Renders one pet as a clickable list row showing its name and breed. The constructor stores the
 * pet and a placeholder view; createView inflates a fresh layout on each call, replaces the stored
 * view and fills it in.
 */
package c.g.u.a.pets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.pets.Pet;

public class PetListItemView {
	
	public Pet pet;
	public Context context;
	public View view;
	public LayoutInflater inflater;

	public PetListItemView(Pet pet, Context context) {
		this.context = context;
		this.pet = pet;
		view = new View(this.context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View createView() {
		view = inflater.inflate(LayoutIds.client_pet_view, null);
		view.setClickable(true);
		
		// With a null pet the row keeps the layout's default texts.
		if(pet!=null) {
			TextView nameText = (TextView) view.findViewById(ViewIds.ClientPetListNameText);
			nameText.setText(pet.getName());

			TextView breedText = (TextView) view.findViewById(ViewIds.ClientPetListBreedText);
			String breed = pet.getBreed();
			if(!AppUtils.isBlank(breed)) {
				breedText.setText(breed);
				// The style is set on both paths, keeping the current typeface family and choosing
				// normal for a breed or italic for the placeholder text.
				breedText.setTypeface(breedText.getTypeface(), Typeface.NORMAL);
			} else {
				breedText.setText("No breed selected");
				breedText.setTypeface(breedText.getTypeface(), Typeface.ITALIC);
			}
		}
		
		return view;
	}
}
