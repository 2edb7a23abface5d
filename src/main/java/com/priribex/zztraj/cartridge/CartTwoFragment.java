/*
 * Edits and stores the second cartridge profile: drag model, ballistic coefficient, muzzle
 * velocity, bullet weight, diameter, length and plastic tip length. onCreateView reads the unit
 * setting and the saved profile into fields, fills the drag spinner and text boxes, and wires two
 * buttons. Both buttons run validateInputs, which parses the text boxes back into the fields.
 * Update then writes those fields to the CARTRIDGE2 preferences file, while Select writes them
 * into the PREFERENCE file with CartridgeNumber set to 2. Values are stored in feet per second,
 * inches and grains and converted to meters per second, millimeters, grams and centimeters only
 * while shown in metric mode.
 */
package com.priribex.zztraj.cartridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priribex.zztraj.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartTwoFragment extends Fragment {

	/**
	 * Set in onCreateView and used by every helper that looks up widgets, so those helpers work
	 * only after the layout has been inflated.
	 */
	View rootView;
	/**
	 * displayUnits is compared only against "ENGLISH"; any other value is handled as metric.
	 * dragFunction starts as G1, but loadSettings and the spinner listener overwrite it.
	 */
	String cartDescrip, displayUnits, dragFunction = "G1";
	/**
	 * These hold values in display units: fps, grains and inches in English mode; m/s, grams, mm
	 * for diameter and cm for both lengths otherwise.
	 */
	double muzzleVelocity, ballisticCoef, plasTipLength, 
			bulletWeight, bulletDiameter, bulletLength;
	private Spinner dragSpinner;
	
	//****************************************************************************
	private boolean validateInputs() {
		// Parse failures only clear this flag instead of returning at once, so each unparsable
		// number shows its own toast before the method returns false.
		boolean valid = true; 
		
		EditText txtCartDescrip     = (EditText)rootView.findViewById(R.id.Cart2_editTextCartDescrip);
		EditText txtMuzzleVelocity  = (EditText)rootView.findViewById(R.id.Cart2_editTextMuzzVelocity);
		EditText txtBallisticCoef   = (EditText)rootView.findViewById(R.id.Cart2_editTextBallisticCoeficient);
		EditText txtBulletWeight    = (EditText)rootView.findViewById(R.id.Cart2_editTextBulletWeight);
		EditText txtBulletDiameter  = (EditText)rootView.findViewById(R.id.Cart2_editTextBulletDiameter);
		EditText txtBulletLength    = (EditText)rootView.findViewById(R.id.Cart2_editTextBulletLength);
		EditText txtPlasTipLength   = (EditText)rootView.findViewById(R.id.Cart2_editTextPlasTipLength);

		//***Verify no required cartridge field is blank
		if (    txtCartDescrip.getText().toString().matches("")
			|| txtMuzzleVelocity.getText().toString().matches("")
			|| txtBallisticCoef.getText().toString().matches("")
			|| txtBulletWeight.getText().toString().matches("")
			|| txtBulletDiameter.getText().toString().matches("")
			|| txtBulletLength.getText().toString().matches("")
			|| txtPlasTipLength.getText().toString().matches("") ) {
			
			// matches("") is true only for an empty string, so a box holding only spaces passes
			// here; for the numeric boxes, parseDouble trims the spaces and then fails on the
			// empty remainder.
			Toast.makeText(getActivity(), "Fields cannot be left blank!",Toast.LENGTH_SHORT).show();
			return false;
			}
		
		try {
			   // Commas are removed because displayValues formats with US grouping, so 3000 is
			   // shown as "3,000", which parseDouble would reject.
			   Double.parseDouble(txtMuzzleVelocity.getText().toString().replace(",", "")); 
			} catch (Exception e) {
					Toast.makeText(getActivity(), "Enter valid value for MuzzleVelocity!",Toast.LENGTH_SHORT).show();
					Log.e("Parse Exception", e.getLocalizedMessage());
					valid = false;
			   }
		try {
			   // No comma is removed for this and the later boxes, so text such as "1,000" is
			   // rejected here.
			   Double.parseDouble(txtBallisticCoef.getText().toString()); 
			} catch (Exception e) {
					Toast.makeText(getActivity(), "Enter valid value for Ballistic Coefficient!",Toast.LENGTH_SHORT).show();
					Log.e("Parse Exception", e.getLocalizedMessage());
					valid = false;
			   }
		try {
			   Double.parseDouble(txtBulletWeight.getText().toString().replace(",", "")); 
			} catch (Exception e) {
					Toast.makeText(getActivity(), "Enter valid value for Bullet Weight!",Toast.LENGTH_SHORT).show();
					Log.e("Parse Exception", e.getLocalizedMessage());
					valid = false;
			   }
		try {
			   Double.parseDouble(txtBulletDiameter.getText().toString()); 
			} catch (Exception e) {
					Toast.makeText(getActivity(), "Enter valid value for Bullet Diameter in inches!",Toast.LENGTH_SHORT).show();
					Log.e("Parse Exception", e.getLocalizedMessage());
					valid = false;
			   }
		try {
			   Double.parseDouble(txtBulletLength.getText().toString()); 
			} catch (Exception e) {
					Toast.makeText(getActivity(), "Enter valid value for Bullet Length!",Toast.LENGTH_SHORT).show();
					Log.e("Parse Exception", e.getLocalizedMessage());
					valid = false;
			   }
		try {
			   Double.parseDouble(txtPlasTipLength.getText().toString()); 
			} catch (Exception e) {
					Toast.makeText(getActivity(), "Enter valid value for Plastic Tip Length!",Toast.LENGTH_SHORT).show();
					Log.e("Parse Exception", e.getLocalizedMessage());
					valid = false;
			   }
		
		// Fields change only after every number parses. The range checks below stop at the first
		// failure and leave the fields holding the rejected values; nothing is saved, because both
		// button handlers save only when this method returns true.
		if (valid) {
			cartDescrip        = txtCartDescrip.getText().toString();			
			muzzleVelocity     = Double.parseDouble(txtMuzzleVelocity.getText().toString().replace(",", ""));
			ballisticCoef      = Double.valueOf(txtBallisticCoef.getText().toString());
			bulletWeight       = Double.valueOf(txtBulletWeight.getText().toString().replace(",", ""));
			bulletDiameter     = Double.valueOf(txtBulletDiameter.getText().toString());
			bulletLength       = Double.valueOf(txtBulletLength.getText().toString());
			plasTipLength      = Double.valueOf(txtPlasTipLength.getText().toString());
			
			// Only velocity, coefficient, weight and diameter are range-checked; bullet length and
			// tip length accept any parsable number. Example: 3,000 fps lies inside 500 to 5000
			// and passes.
			if (displayUnits.equals("ENGLISH")) { //***Verify parameters are within bounds				
				if ((muzzleVelocity < 500) || (muzzleVelocity > 5000)) {
					Toast.makeText(getActivity(), "Muzzle Velocity must be between 500 and 5000 fps!",Toast.LENGTH_SHORT).show();
					return false;}
				if ((ballisticCoef < 0.01) || (ballisticCoef > 2.0)) {
					Toast.makeText(getActivity(), "Ballistic Coefficient must be between 0.01 and 2!",Toast.LENGTH_SHORT).show();
					return false;}
				if ((bulletWeight < 10) || (bulletWeight > 7000)) {
					Toast.makeText(getActivity(), "Bullet Weight must be between 10 and 7000 grains!",Toast.LENGTH_SHORT).show();
					return false;}
				if ((bulletDiameter < 0.15) || (bulletDiameter > 0.6)) {
					Toast.makeText(getActivity(), "Bullet Diameter must be between 0.15 and 0.6 inches!",Toast.LENGTH_SHORT).show();
					return false;
				}
				
			}
			else { //MATCHING METRIC_UNITS
				// The 1524 m/s upper bound equals 5000 fps × 0.3048. The other metric limits are
				// close to the English limits converted, but not equal to them: 500 fps is 152.4
				// m/s, not 150.
				if ((muzzleVelocity < 150) || (muzzleVelocity > 1524)) {
					Toast.makeText(getActivity(), "Muzzle Velocity must be between 150 and 1524 mps!",Toast.LENGTH_SHORT).show();
					return false;}
				if ((ballisticCoef < 0.01) || (ballisticCoef > 2.0)) {
					Toast.makeText(getActivity(), "Ballistic Coefficient must be between 0.01 and 2!",Toast.LENGTH_SHORT).show();
					return false;}
				if ((bulletWeight < 1.0) || (bulletWeight > 450)) { 
					Toast.makeText(getActivity(), "Bullet Weight must be between 1.0 and 450 grams!",Toast.LENGTH_SHORT).show();
					return false;}
				if ((bulletDiameter < 3.5) || (bulletDiameter > 16.0)) {
					Toast.makeText(getActivity(), "Bullet Diameter must be between 3.5 and 16 mm!",Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			return true;
		}
		// Reached only when some parse failed, so valid is false here.
		return valid; 
	}
	
	//****************************************************************************
	private void bindButtons(View view) {
		// Update saves the validated fields as the CARTRIDGE2 profile.
		final Button btnUpdate = (Button) view.findViewById(R.id.Cart2_btnUpdate);
		btnUpdate.setOnClickListener(new View.OnClickListener() {
//-----------------------------------------------------------------------------
			@Override
			public void onClick(View v) { //ON_TOUCH_CLICK INPUT CALLBACK
				// validateInputs must run first, because it is what copies the edited text into
				// the fields that saveCartridge writes.
				if (validateInputs()) {
					saveCartridge();
					Toast.makeText(getActivity(), "Cart2 Data Saved!",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Select copies the validated fields into the shared PREFERENCE file instead of the
		// profile file.
		final Button btnSelect = (Button) view.findViewById(R.id.Cart2_btnSelect);
		btnSelect.setOnClickListener(new View.OnClickListener() {
//-----------------------------------------------------------------------------
			@Override
			public void onClick(View v) { //ON_TOUCH_CLICK INPUT CALLBACK
				if (validateInputs()) {
					saveAsCurrent();
					Toast.makeText(getActivity(), "Current Cartridge Changed!",Toast.LENGTH_SHORT).show();
				}
			}
		});	
	}

//****************************************************************************
	private void loadSettings() 
	{
		// The unit choice is read from the PREFERENCE file, defaulting to ENGLISH when nothing has
		// been saved yet.
		SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
		displayUnits = prefs.getString("DisplayUnits", "ENGLISH");
		
		// Missing keys fall back to defaults: "ERROR" for the description, G1 for the drag model
		// and 0.500 for the coefficient.
		prefs = getActivity().getSharedPreferences("CARTRIDGE2", Context.MODE_PRIVATE); //Load cartridge info
		//**********************************************************************
		cartDescrip     = prefs.getString("CartDescrip", "ERROR");
		dragFunction    = prefs.getString("DragFunction", "G1");
		ballisticCoef   = loadDouble(prefs,"BallisticCoef",0.500);
		
		if (displayUnits.equals("ENGLISH")) {
		   bulletDiameter  = loadDouble(prefs,"BulletDiameterIn",0.308);
		   bulletWeight    = loadDouble(prefs,"BulletWeightGrains",155.0);	
		   muzzleVelocity  = loadDouble(prefs,"MuzzleVelFps",3000.0);
		   
		   bulletLength    = loadDouble(prefs,"BulletLengthIn",1.000);
		   plasTipLength   = loadDouble(prefs,"PlasTipLengthIn",0.000);
		}
		else //METRIC UNITS
		{
		   // Stored English values are converted for metric display. Example: 0.308 in × 25.4 =
		   // 7.8232 mm, 155 gr × 0.0647989 ≈ 10.044 g, 3000 fps × 0.3048 = 914.4 m/s, and 1.0 in ×
		   // 2.54 = 2.54 cm, so lengths use cm while diameter uses mm.
		   bulletDiameter  = loadDouble(prefs,"BulletDiameterIn",0.3080)*25.4;
		   bulletWeight    = loadDouble(prefs,"BulletWeightGrains",155.0)*0.0647989;
		   muzzleVelocity  = loadDouble(prefs,"MuzzleVelFps",3000.0)*0.3048;

		   bulletLength    = loadDouble(prefs,"BulletLengthIn",1.000)*2.54;
		   plasTipLength   = loadDouble(prefs,"PlasTipLengthIn",0.000)*2.54;
		}
	}

	private void saveCartridge() 
	{
		// The same key names are read by loadSettings, so a value saved here is what the next
		// onCreateView displays.
		SharedPreferences prefs = getActivity().getSharedPreferences("CARTRIDGE2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CartDescrip", cartDescrip);
		editor.putString("DragFunction", dragFunction);
		
		putDouble(editor,"BallisticCoef",ballisticCoef);

		if (displayUnits.equals("ENGLISH")) {
			putDouble(editor,"MuzzleVelFps",muzzleVelocity);
			putDouble(editor,"BulletDiameterIn",bulletDiameter);
			putDouble(editor,"BulletWeightGrains",bulletWeight);

			putDouble(editor,"BulletLengthIn",bulletLength);
			putDouble(editor,"PlasTipLengthIn",plasTipLength);
		}
		else //Convert metric values back to the stored English units
		{
			// Metric values are converted back with reciprocal factors. The round trip is not
			// exact: 914.4 m/s × 3.28084 ≈ 3000.0001 fps, and 10.044 g × 15.4324 ≈ 155.0 gr.
			putDouble(editor,"MuzzleVelFps",muzzleVelocity*3.28084);
			putDouble(editor,"BulletDiameterIn",bulletDiameter/25.4);
			putDouble(editor,"BulletWeightGrains",bulletWeight*15.4324);

			putDouble(editor,"BulletLengthIn",bulletLength/2.54);
			putDouble(editor,"PlasTipLengthIn",plasTipLength/2.54);
		}
		// commit writes synchronously, so the data is stored before the click handler shows its
		// toast.
		editor.commit();
	}

//****************************************************************************
	private void updatePrompts() 
	{
	//***MuzzleVelPrompt
		TextView txtMuzzleVelPrompt = (TextView) rootView.findViewById(R.id.Cart2_textViewMuzzVelPrompt);
		//***bulletWeightPrompt
		TextView txtBulletWeightPrompt= (TextView) rootView.findViewById(R.id.Cart2_textViewBulletWeightPrompt);
		//***bulletDiameterPrompt
		TextView txtBulletDiameterPrompt = (TextView) rootView.findViewById(R.id.Cart2_textViewBulletDiameterPrompt);
		//***bulletLengthPrompt
		TextView txtBulletLengthPrompt = (TextView) rootView.findViewById(R.id.Cart2_textViewBulletLengthPrompt);
		//***plasTipLengthPrompt
		TextView txtplasTipLengthPrompt= (TextView) rootView.findViewById(R.id.Cart2_textViewPlasTipLengthPrompt);

		// The labels must match the units that loadSettings converted into and that validateInputs
		// range-checks.
		if (displayUnits.equals("ENGLISH")) { 
		txtMuzzleVelPrompt.setText("Muzzle Velocity(ft/sec): ");
		txtBulletWeightPrompt.setText("Bullet Weight (grains): ");
		txtBulletDiameterPrompt.setText("Bullet Diameter (inches): ");

		txtBulletLengthPrompt.setText("Bullet Length (inches): ");
		txtplasTipLengthPrompt.setText("Plastic Tip Length (in): ");
		}
		else //METRIC_UNITS
		{
		// Lengths are labelled in cm and diameter in mm, matching the 2.54 and 25.4 factors in
		// loadSettings.
		txtMuzzleVelPrompt.setText("Muzzle Velocity(m/sec): ");
		txtBulletWeightPrompt.setText("Bullet Weight (grams): ");
		txtBulletDiameterPrompt.setText("Bullet Diameter (mm): ");

		txtBulletLengthPrompt.setText("Bullet Length (cm): ");
		txtplasTipLengthPrompt.setText("Plastic Tip Length (cm): ");
		}		
	}

//****************************************************************************
	private void displayValues() 
	{
		
		// Locale.US fixes "." as the decimal mark and "," as the grouping mark. This keeps the
		// text readable by Double.parseDouble in validateInputs once the commas are removed.
		// Example: 0.5 shows as "0.5", and 3000.0 shows as "3,000".
		NumberFormat formatter3 = NumberFormat.getInstance(Locale.US);
		formatter3.setMaximumFractionDigits(3);

		NumberFormat formatter2 = NumberFormat.getInstance(Locale.US);
		formatter2.setMaximumFractionDigits(2);

		NumberFormat formatter1 = NumberFormat.getInstance(Locale.US);
		formatter1.setMaximumFractionDigits(1);

		EditText txtCartDescrip      = (EditText)rootView.findViewById(R.id.Cart2_editTextCartDescrip);
		EditText txtMuzzleVel        = (EditText)rootView.findViewById(R.id.Cart2_editTextMuzzVelocity);
		EditText txtBallisticCoef    = (EditText)rootView.findViewById(R.id.Cart2_editTextBallisticCoeficient);
		
		EditText txtBulletWeight     = (EditText)rootView.findViewById(R.id.Cart2_editTextBulletWeight);
		EditText txtBulletDiameter   = (EditText)rootView.findViewById(R.id.Cart2_editTextBulletDiameter);

		EditText txtBulletLength     = (EditText)rootView.findViewById(R.id.Cart2_editTextBulletLength);
		
		EditText txtPlasTipLength    = (EditText)rootView.findViewById(R.id.Cart2_editTextPlasTipLength);

		txtCartDescrip.setText(cartDescrip);
		// One fraction digit for velocity, so 914.4 m/s shows as "914.4". Weight uses two digits
		// and the others use three.
		txtMuzzleVel.setText(formatter1.format(muzzleVelocity));
		txtBallisticCoef.setText(formatter3.format(ballisticCoef));

		txtBulletWeight.setText(formatter2.format(bulletWeight)); 
		txtBulletDiameter.setText(formatter3.format(bulletDiameter)); 
		
		txtBulletLength.setText(formatter3.format(bulletLength));
		
		txtPlasTipLength.setText(formatter3.format(plasTipLength));
	}

//**********************************************************************************************************
//		SAVE_AS_CURRENT_CARTRIDGE_PARAMETERS
    private void saveAsCurrent() 
    {
		// Writes into the same PREFERENCE file that holds DisplayUnits, under the same key names
		// as the profile file, so readers of the current cartridge see these values in English
		// units.
		SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE) ;
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("CartDescrip", cartDescrip);
		editor.putString("DragFunction", dragFunction);

		putDouble(editor,   "BallisticCoef",ballisticCoef);
		
		// StabOutput is reset to 0.0, and CartridgeNumber records that slot 2 supplied these
		// values.
		putDouble(editor, "StabOutput",0.0);
		editor.putInt("CartridgeNumber", 2);

		if (displayUnits.equals("ENGLISH")) {  //English units
		putDouble(editor,"MuzzleVelFps",muzzleVelocity);
		putDouble(editor,"BulletDiameterIn",bulletDiameter);
		putDouble(editor,"BulletWeightGrains",bulletWeight);
		
		putDouble(editor,"BulletLengthIn",bulletLength);
		putDouble(editor,"PlasTipLengthIn",plasTipLength);
		}
		else //Metric Units
		{
		   putDouble(editor,"MuzzleVelFps",muzzleVelocity*3.28084);
		   putDouble(editor,"BulletDiameterIn",bulletDiameter/25.4);
		   putDouble(editor,"BulletWeightGrains",bulletWeight*15.4324);
		   putDouble(editor,"BulletLengthIn",bulletLength/2.54);
		   putDouble(editor,"PlasTipLengthIn",plasTipLength/2.54);
		}
		editor.commit();
	}


	/**
	 * Gets a long from preferences, formats as a double
	 * @param prefs the SharedPreferences
	 * @param key the key
	 * @param defaultValue the default value
	 * @return the double
	 */
	double loadDouble(	SharedPreferences prefs, 
						String key, 
						double defaultValue) 
	{
		// The contains check is needed because getLong's fallback of 0 would decode as 0.0 rather
		// than the caller's default.
		if (!prefs.contains(key))
			return defaultValue;

		// Reinterprets the stored 64-bit pattern written by putDouble, so the double comes back
		// bit-for-bit identical.
		return Double.longBitsToDouble(prefs.getLong(key, 0));
	}

	/**
	 * Puts a double as a long into shared preferences
	 * @param editor the SharedPreferences editor
	 * @param key the key
	 * @param value the value to store
	 * @return the editor for chaining
	 */
	SharedPreferences.Editor putDouble(SharedPreferences.Editor editor,
										String key, 
										double value) 
	{
		// SharedPreferences has no double type, so the raw IEEE 754 bits are stored as a long.
		// Example: 0.5 is stored as its bit pattern and restored as exactly 0.5 by loadDouble.
		return editor.putLong(key, Double.doubleToRawLongBits(value));
	}
	//****************************************************************************
	@Override
	public View onCreateView(	LayoutInflater inflater, 
								ViewGroup container,
								Bundle savedInstanceState) 	{

		// Order matters: loadSettings must run first, because the prompts, values and spinner
		// selection all read displayUnits and the fields it sets.
		rootView = inflater.inflate(R.layout.fragment_cartridge2, container, false);

		loadSettings();
		// The adapter must be attached before selectDragFunction calls setSelection, or there
		// would be no items to select.
		setupDragSpinner(rootView);
		selectDragFunction(rootView,dragFunction);
        updatePrompts();
		displayValues();
		bindButtons(rootView);
		return rootView;
	}

	//****************************************************************************
	protected void selectDragFunction (View view, String dragString) {
	    // Re-reads the same spinner that setupDragSpinner stored, so this method can also be
	    // called with just a view.
	    this.dragSpinner = (Spinner) view.findViewById(R.id.Cart2_DragFunctionSelector);
		
	    // Positions follow the list order built in setupDragSpinner. A string that matches none of
	    // these leaves the current selection unchanged.
	    if (dragString.equals("G1")) {dragSpinner.setSelection(0);}
	    else if (dragString.equals("G5")) {dragSpinner.setSelection(1);}
	    else if (dragString.equals("G6")) {dragSpinner.setSelection(2);}
	    else if (dragString.equals("G7")) {dragSpinner.setSelection(3);}
	    else if (dragString.equals("G8")) {dragSpinner.setSelection(4);}
	}

	//###########################################################################
	public void setupDragSpinner(View view) {
	    // The five drag models fill the spinner in this order, and selectDragFunction's position
	    // numbers depend on it.
	    this.dragSpinner = (Spinner) view.findViewById(R.id.Cart2_DragFunctionSelector);
		List<String> list = new ArrayList<String>();
	    list.add("G1");
	    list.add("G5");  
	    list.add("G6"); 
	    list.add("G7");  
	    list.add("G8"); 
	    // Captured as final so the listener can relabel the coefficient prompt after this method
	    // returns.
	    final TextView ballisticPrompt = (TextView) view.findViewById(R.id.Cart2_textViewBallisticCoefPrompt);
	    
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	    		getActivity(), 
	    		android.R.layout.simple_spinner_item, list);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    dragSpinner.setAdapter(dataAdapter);
	    // onNothingSelected does nothing, so dragFunction keeps its last value when the selection
	    // is cleared.
	    dragSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
//---------------------------------------------------------------------------------------
	    	@Override
	    	public void onItemSelected(	AdapterView<?> parent, View view, int position, long id) {
	    		// The chosen item's text becomes dragFunction, which saveCartridge and
	    		// saveAsCurrent store. The same text also names the drag model in the coefficient
	    		// label.
	    		String item = parent.getItemAtPosition(position).toString();
	    		if (item.equals("G1")) {
	    			dragFunction = "G1";
		    		ballisticPrompt.setText("G1 Ballistic Coefficient: ");
	    		} else if (item.equals("G2")) {
	    			dragFunction = "G2";
		    		ballisticPrompt.setText("G2 Ballistic Coefficient: ");
	    		} else if (item.equals("G5")) {
	    			dragFunction = "G5";
		    		ballisticPrompt.setText("G5 Ballistic Coefficient: ");
	    		} else if (item.equals("G6")) {
	    			dragFunction = "G6";
		    		ballisticPrompt.setText("G6 Ballistic Coefficient: ");
	    		} else if (item.equals("G7")) {
	    			dragFunction = "G7";
		    		ballisticPrompt.setText("G7 Ballistic Coefficient: ");
	    		} else if (item.equals("G8")) {
	    			dragFunction = "G8";
		    		ballisticPrompt.setText("G8 Ballistic Coefficient: ");
	    		} else if (item.equals("Gl")) {
	    			dragFunction = "Gl";
		    		ballisticPrompt.setText("Gl Ballistic Coefficient: ");
	    		} else if (item.equals("Gi")) {
	    			dragFunction = "Gi";
		    		ballisticPrompt.setText("Gi Ballistic Coefficient: ");
	    		}
	    	}
//-------------------------------------------------------------------------------------
	    	@Override
	    	public void onNothingSelected(AdapterView<?> arg0) {
	    	}
		});
	}
	//###########################################################################
}
