/*
 * Shows and edits the third stored cartridge on an Android fragment screen and lets the user make
 * it the current cartridge. onCreateView reads the stored values into the fields, builds the
 * drag-function spinner, then fills the labels and edit boxes. Values are kept in the "CARTRIDGE3"
 * preferences in English units and converted to metric for display when "DisplayUnits" says so.
 * Both buttons first run validateInputs, which copies the parsed text back into the fields. Update
 * then writes them, converted back to English units, to "CARTRIDGE3"; Select writes them into
 * "PREFERENCE" with cartridge number 3.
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

public class Cartridge3Fragment extends Fragment {

	/**
	 * These fields hold the cartridge in the current display units and are shared by loading,
	 * display, validation and both save paths.
	 */
	String cartDescrip;
	double muzzleVelocity;
	double ballisticCoef;
	double bulletDiameter;
	double bulletLength;
	double bulletWeight;
	double plasTipLength;
	View rootView;
	/**
	 * Read from "PREFERENCE"; any value other than "ENGLISH" takes the metric branch everywhere in
	 * this class.
	 */
	String displayUnits;
	/**
	 * Overwritten by loadPreferences and then by the spinner listener, so saves write whatever the
	 * spinner last reported.
	 */
	String dragFunction = "G1";
	private Spinner dragFunctionSpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not attached here because the fragment machinery adds the returned view to
		// the container itself.
		rootView = inflater.inflate(R.layout.fragment_cartridge3, container,
				false);

		// loadPreferences must run first, because the spinner selection, labels and field text
		// below all read displayUnits and the loaded values.
		loadPreferences();
		// The adapter has to be installed before selectDragFunction, since setSelection picks a
		// position among the adapter's items.
		setupDragFunctionSpinner(rootView);
		selectDragFunction(rootView, dragFunction);
		updateLabels();
		populateFields();
		setButtonListeners(rootView);
		return rootView;
	}

	/**
	 * Maps the stored name to the position it has in the list built by setupDragFunctionSpinner; a
	 * name not in that list leaves the current selection as it is.
	 */
	protected void selectDragFunction(View view, String dragString) {
		dragFunctionSpinner = (Spinner) view.findViewById(R.id.Cart3_DragFunctionSelector);

		if (dragString.equals("G1"))
			dragFunctionSpinner.setSelection(0);
		else if (dragString.equals("G5"))
			dragFunctionSpinner.setSelection(1);
		else if (dragString.equals("G6"))
			dragFunctionSpinner.setSelection(2);
		else if (dragString.equals("G7"))
			dragFunctionSpinner.setSelection(3);
		else if (dragString.equals("G8"))
			dragFunctionSpinner.setSelection(4);

	}

	/**
	 * Fills the spinner with the five names and installs the listener that keeps dragFunction and
	 * the coefficient prompt in step with the choice.
	 */
	public void setupDragFunctionSpinner(View view) {

		dragFunctionSpinner = (Spinner) view.findViewById(R.id.Cart3_DragFunctionSelector);
		List<String> list = new ArrayList<String>();
		list.add("G1");
		list.add("G5");
		list.add("G6");
		list.add("G7");
		list.add("G8");

		// Declared final so the anonymous listener below can use it.
		final TextView ballisticPrompt = (TextView) view.findViewById(R.id.Cart3_textViewBallisticCoefPrompt);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, list);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		dragFunctionSpinner.setAdapter(dataAdapter);
		dragFunctionSpinner
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {

				// The item's text, not its position, decides the branch, so the strings here must
				// match those added to the list above.
				String selectedItem = parent.getItemAtPosition(position).toString();

				if (selectedItem.equals("G1")) {

					dragFunction = "G1";
					ballisticPrompt.setText("G1 Ballistic Coefficient: ");
				}						
				else if (selectedItem.equals("G2")) {

					dragFunction = "G2";
					ballisticPrompt.setText("G2 Ballistic Coefficient: ");
				}
				else if (selectedItem.equals("G5")) {

					dragFunction = "G5";
					ballisticPrompt.setText("G5 Ballistic Coefficient: ");
				}
				else if (selectedItem.equals("G6")) {

					dragFunction = "G6";
					ballisticPrompt.setText("G6 Ballistic Coefficient: ");
				}					
				else if (selectedItem.equals("G7")) {

					dragFunction = "G7";
					ballisticPrompt.setText("G7 Ballistic Coefficient: ");
				}	
				else if (selectedItem.equals("G8")) {

					dragFunction = "G8";
					ballisticPrompt.setText("G8 Ballistic Coefficient: ");
				}
				else if (selectedItem.equals("Gl")) {

					dragFunction = "Gl";
					ballisticPrompt.setText("Gl Ballistic Coefficient: ");
				}
				else if (selectedItem.equals("Gi")) {

					dragFunction = "Gi";
					ballisticPrompt.setText("Gi Ballistic Coefficient: ");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	private void populateFields() {
		// Locale.US fixes "." as the decimal mark and "," as the grouping mark, so 3000.0 fps
		// shows as "3,000"; validateInputs removes those commas before parsing.
		NumberFormat formatter3 = NumberFormat.getInstance(Locale.US);
		formatter3.setMaximumFractionDigits(3);
		NumberFormat formatBW = NumberFormat.getInstance(Locale.US);
		formatBW.setMaximumFractionDigits(2);
		NumberFormat formatter1 = NumberFormat.getInstance(Locale.US);
		formatter1.setMaximumFractionDigits(1);

		EditText editTextCartDescrip = (EditText) rootView
				.findViewById(R.id.Cart3_editTextCartDescrip);
		EditText editTextMuzzVelocity = (EditText) rootView
				.findViewById(R.id.Cart3_editTextMuzzVelocity);
		EditText editTextBallisticCoefficient = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBallisticCoeficient);
		EditText editTextBulletWeight = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBulletWeight);
		EditText editTextBulletDiameter = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBulletDiameter);
		EditText editTextBulletLength = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBulletLength);
		EditText editTextPlasTipLength = (EditText) rootView
				.findViewById(R.id.Cart3_editTextPlasTipLength);

		editTextCartDescrip.setText(cartDescrip);
		// In metric the default 3000 fps becomes 914.4 m/s, shown as "914.4"; a 155 grain default
		// becomes 10.0438 g, shown as "10.04".
		editTextMuzzVelocity.setText(formatter1.format(muzzleVelocity));
		editTextBallisticCoefficient.setText(formatter3.format(ballisticCoef));
		editTextBulletWeight.setText(formatBW.format(bulletWeight));
		editTextBulletDiameter.setText(formatter3.format(bulletDiameter));
		editTextBulletLength.setText(formatter3.format(bulletLength));
		editTextPlasTipLength.setText(formatter3.format(plasTipLength));

	}

	/**
	 * Checks all fields in three stages: none blank, each one parses, then unit-dependent range
	 * limits. It returns true only when all stages pass, and it stores the parsed values into the
	 * fields as soon as parsing succeeds.
	 */
	private boolean validateInputs() {

		EditText editTextCartDescrip = (EditText) rootView
				.findViewById(R.id.Cart3_editTextCartDescrip);
		EditText editTextMuzzVelocity = (EditText) rootView
				.findViewById(R.id.Cart3_editTextMuzzVelocity);
		EditText editTextBallisticCoefficient = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBallisticCoeficient);
		EditText editTextBulletWeight = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBulletWeight);
		EditText editTextBulletDiameter = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBulletDiameter);
		EditText editTextBulletLength = (EditText) rootView
				.findViewById(R.id.Cart3_editTextBulletLength);
		EditText editTextPlasTipLength = (EditText) rootView
				.findViewById(R.id.Cart3_editTextPlasTipLength);

		boolean retVal = true;

		// matches("") is true only for an empty string, so a field holding only spaces passes here
		// and is caught by the parse step instead.
		if (editTextCartDescrip.getText().toString().matches("")
				|| (editTextMuzzVelocity.getText().toString().matches(""))
				|| (editTextBallisticCoefficient.getText().toString()
						.matches(""))
				|| (editTextBulletWeight.getText().toString().matches(""))
				|| (editTextBulletDiameter.getText().toString().matches(""))
				|| (editTextBulletLength.getText().toString().matches(""))
				|| (editTextPlasTipLength.getText().toString().matches(""))) {
			retVal = false;
			Toast.makeText(this.getActivity(), "Fields cannot be left blank!",
					Toast.LENGTH_SHORT).show();
		}

		else {
			// Each parse sits in its own try, so every bad field gets its own toast and retVal
			// stays false once any of them fails.
			try {
				// Commas are removed because populateFields may have written grouping marks, e.g.
				// "3,000" parses as 3000.0.
				Double.parseDouble(editTextMuzzVelocity.getText().toString()
						.replace(",", ""));
			} catch (Exception e) {
				retVal = false;
				Toast.makeText(this.getActivity(),
						"Enter valid value for MuzzleVelocity!",
						Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}

			try {

				Double.parseDouble(editTextBallisticCoefficient.getText()
						.toString());
			} catch (Exception e) {
				retVal = false;
				Toast.makeText(this.getActivity(),
						"Enter valid value for Ballistic Coefficient!",
						Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}
			try {

				Double.parseDouble(editTextBulletWeight.getText().toString()
						.replace(",", ""));
			} catch (Exception e) {
				retVal = false;
				Toast.makeText(this.getActivity(),
						"Enter valid value for Bullet Weight!",
						Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}
			try {

				Double.parseDouble(editTextBulletDiameter.getText().toString());
			} catch (Exception e) {
				retVal = false;
				Toast.makeText(this.getActivity(),
						"Enter valid value for Bullet Diameter in inches!",
						Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}
			try {

				Double.parseDouble(editTextBulletLength.getText().toString());
			} catch (Exception e) {
				retVal = false;
				Toast.makeText(this.getActivity(),
						"Enter valid value for Bullet Length!",
						Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}
			try {

				Double.parseDouble(editTextPlasTipLength.getText().toString());
			} catch (Exception e) {
				retVal = false;
				Toast.makeText(this.getActivity(),
						"Enter valid value for Plastic Tip Length!",
						Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}
		}

		if (retVal) {

			//all fields are valid 

			cartDescrip = editTextCartDescrip.getText().toString();
			// These parses repeat the ones above and cannot throw here, since every field passed
			// its parse check.
			muzzleVelocity = Double.parseDouble(editTextMuzzVelocity.getText()
					.toString().replace(",", ""));
			ballisticCoef = Double.valueOf(editTextBallisticCoefficient.getText()
					.toString());
			bulletWeight = Double.valueOf(editTextBulletWeight.getText()
					.toString().replace(",", ""));
			bulletDiameter = Double.valueOf(editTextBulletDiameter.getText()
					.toString());
			bulletLength = Double.valueOf(editTextBulletLength.getText()
					.toString());
			plasTipLength = Double.valueOf(editTextPlasTipLength.getText()
					.toString());

			//need to check limits

			if (displayUnits.equals("ENGLISH")) {

				// The else-if chain reports only the first out-of-range value; only velocity,
				// coefficient, weight and diameter have limits.
				if ((muzzleVelocity < 500) || (muzzleVelocity > 5000)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Muzzle Velocity must be between 500 and 5000 fps!",
							Toast.LENGTH_SHORT).show();
				} else if ((ballisticCoef < 0.010) || (ballisticCoef > 2.000)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Ballistic Coefficient must be between 0.01 and 2!",
							Toast.LENGTH_SHORT).show();
				} else if ((bulletWeight < 10) || (bulletWeight > 7000)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Bullet Weight must be between 10 and 7000 grains!",
							Toast.LENGTH_SHORT).show();
				} else if ((bulletDiameter < 0.150) || (bulletDiameter > 0.600)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Bullet Diameter must be between 0.15 and 0.6 inches!",
							Toast.LENGTH_SHORT).show();
				}

			} else {

				// metric units

				if ((muzzleVelocity < 150) || (muzzleVelocity > 1524)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Muzzle Velocity must be between 150 and 1524 mps!",
							Toast.LENGTH_SHORT).show();
				} else if ((ballisticCoef < 0.010) || (ballisticCoef > 2.000)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Ballistic Coefficient must be between 0.01 and 2!",
							Toast.LENGTH_SHORT).show();
				} else if ((bulletWeight < 1.0) || (bulletWeight > 450.0)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Bullet Weight must be between 1.0 and 450 grams!",
							Toast.LENGTH_SHORT).show();
				} else if ((bulletDiameter < 3.500) || (bulletDiameter > 16.000)) {
					retVal = false;
					Toast.makeText(this.getActivity(),
							"Bullet Diameter must be between 3.5 and 16 mm!",
							Toast.LENGTH_SHORT).show();
				}

			}

		}

		return retVal;
	}

	/**
	 * Both buttons validate first, so the save methods always see freshly parsed fields in display
	 * units.
	 */
	private void setButtonListeners(View view) {
		Button btnCart3Update = (Button) view
				.findViewById(R.id.Cart3_btnUpdate);

		btnCart3Update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				// A failed validation has already shown its own toast, so nothing else happens
				// here in that case.
				if (validateInputs()) {
					// save data to cartridge
					saveCartridge();
					Toast.makeText(Cartridge3Fragment.this.getActivity(),
							"Cart3 Data Saved!", Toast.LENGTH_SHORT).show();

				}

			}
		});
		Button btnCart3Select = (Button) view
				.findViewById(R.id.Cart3_btnSelect);
		btnCart3Select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				if (validateInputs()) {
					// make this the current selected cartridge

					saveSelectedCartridge();
					Toast.makeText(Cartridge3Fragment.this.getActivity(),
							"Current Cartridge Changed!", Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

	}

	/**
	 * Reads the display units from "PREFERENCE" and the cartridge from "CARTRIDGE3", using
	 * built-in defaults for keys never saved; a missing description shows as "ERROR".
	 */
	private void loadPreferences() {

		SharedPreferences prefs = this.getActivity().getSharedPreferences(
				"PREFERENCE", Context.MODE_PRIVATE);
		displayUnits = prefs.getString("DisplayUnits",
				"ENGLISH");

		SharedPreferences cartridge = this.getActivity().getSharedPreferences(
				"CARTRIDGE3", Context.MODE_PRIVATE);

		cartDescrip = cartridge.getString("CartDescrip", "ERROR");
		dragFunction = cartridge.getString("DragFunction", "G1");
		// The coefficient has no unit, so it is loaded the same way in both branches below.
		ballisticCoef = getDouble(cartridge, "BallisticCoef", 0.5);

		// stored values are in english units; convert them for metric display

		if (displayUnits.equals("ENGLISH")) {

			bulletDiameter = getDouble(cartridge, "BulletDiameterIn", 0.308);
			bulletWeight = getDouble(cartridge, "BulletWeightGrains", 155.0);
			muzzleVelocity = getDouble(cartridge, "MuzzleVelFps", 3000.0);
			bulletLength = getDouble(cartridge, "BulletLengthIn",1.0);
			plasTipLength = getDouble(cartridge, "PlasTipLengthIn", 0);


		} else // metric
		{


			// Inches to millimetres for the diameter: the default 0.308 in × 25.4 = 7.8232 mm.
			bulletDiameter = getDouble(cartridge, "BulletDiameterIn", 0.308) * 25.4;
			bulletWeight = getDouble(cartridge, "BulletWeightGrains", 155.0) * 0.0647989;
			muzzleVelocity = getDouble(cartridge, "MuzzleVelFps", 3000.0) * 0.3048;
			// Lengths go to centimetres, not millimetres, matching the "(cm)" labels set in
			// updateLabels: 1.0 in × 2.54 = 2.54 cm.
			bulletLength = getDouble(cartridge, "BulletLengthIn",1.0) * 2.54;
			plasTipLength =  getDouble(cartridge, "PlasTipLengthIn", 0) * 2.54;


		}

	}

	/**
	 * Writes the fields to "CARTRIDGE3" using the inverse of the loadPreferences factors, so
	 * stored values stay in fps, inches and grains.
	 */
	private void saveCartridge() {
		SharedPreferences cartridge = this.getActivity().getSharedPreferences(
				"CARTRIDGE3", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = cartridge.edit();
		ed.putString("CartDescrip", cartDescrip);
		ed.putString("DragFunction", dragFunction);
		// putDouble returns the same editor, so reassigning ed keeps the chain on one editor.
		ed = putDouble(ed, "BallisticCoef", ballisticCoef);
		

		//always save in english units

		if (displayUnits.equals("ENGLISH")) {


			ed = putDouble(ed, "MuzzleVelFps", muzzleVelocity);
			ed = putDouble(ed, "BulletDiameterIn", bulletDiameter);
			ed = putDouble(ed, "BulletWeightGrains", bulletWeight);
			ed = putDouble(ed, "BulletLengthIn", bulletLength);
			ed = putDouble(ed, "PlasTipLengthIn", plasTipLength);


		} else // metric 
		{

			// The round trip is close but not exact: 914.4 m/s × 3.28084 stores 3000.000096 fps.
			ed = putDouble(ed, "MuzzleVelFps", muzzleVelocity * 3.28084);
			ed = putDouble(ed, "BulletDiameterIn", bulletDiameter / 25.4);
			// 10.0438 g × 15.4324 stores about 155.0 grains, the inverse of the 0.0647989 factor
			// used on load.
			ed = putDouble(ed, "BulletWeightGrains", bulletWeight * 15.4324);
			ed = putDouble(ed, "BulletLengthIn", bulletLength / 2.54);
			ed = putDouble(ed, "PlasTipLengthIn", plasTipLength / 2.54);



		}

		// commit writes synchronously, so the data is on disk before the "Cart3 Data Saved!" toast
		// appears.
		ed.commit();

	}

	/**
	 * Copies the cartridge into "PREFERENCE", the same file that holds DisplayUnits, under the
	 * same key names used in "CARTRIDGE3".
	 */
	private void saveSelectedCartridge() {

		// basically use cartridge data but set Current cartridge number to this 

		SharedPreferences current = this.getActivity().getSharedPreferences(
				"PREFERENCE", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = current.edit();
		ed.putString("CartDescrip", cartDescrip);
		ed.putString("DragFunction", dragFunction);
		ed = putDouble(ed, "BallisticCoef", ballisticCoef);
		// StabOutput is reset to 0.0 on every selection, and CartridgeNumber records that
		// cartridge 3 is now current.
		ed = putDouble(ed, "StabOutput", 0.0);	
		ed.putInt("CartridgeNumber",
				3);



		//always save in english units

		if (displayUnits.equals("ENGLISH")) {
			ed = putDouble(ed, "MuzzleVelFps", muzzleVelocity);
			ed = putDouble(ed, "BulletDiameterIn", bulletDiameter);
			ed = putDouble(ed, "BulletWeightGrains", bulletWeight);
			ed = putDouble(ed, "BulletLengthIn", bulletLength);
			ed = putDouble(ed, "PlasTipLengthIn", plasTipLength);



		} else // metric 
		{
			// The same conversions as saveCartridge, so both files hold values in the same English
			// units.
			ed = putDouble(ed, "MuzzleVelFps", muzzleVelocity * 3.28084);
			ed = putDouble(ed, "BulletDiameterIn", bulletDiameter / 25.4);
			ed = putDouble(ed, "BulletWeightGrains", bulletWeight * 15.4324);
			ed = putDouble(ed, "BulletLengthIn", bulletLength / 2.54);
			ed = putDouble(ed, "PlasTipLengthIn", plasTipLength / 2.54);



		}

		ed.commit();

	}

	/**
	 * Unit labels must agree with the conversions in loadPreferences and saveCartridge: mm for
	 * diameter and cm for the two lengths in metric.
	 */
	private void updateLabels() {
		TextView labelMuzzSpeed = (TextView) rootView
				.findViewById(R.id.Cart3_textViewMuzzVelPrompt);
		TextView labelBulletWeight = (TextView) rootView
				.findViewById(R.id.Cart3_textViewBulletWeightPrompt);
		TextView labelBulletDiameter = (TextView) rootView
				.findViewById(R.id.Cart3_textViewBulletDiameterPrompt);
		TextView labelBulletLength = (TextView) rootView
				.findViewById(R.id.Cart3_textViewBulletLengthPrompt);
		TextView labelPlasTipLength = (TextView) rootView
				.findViewById(R.id.Cart3_textViewPlasTipLengthPrompt);
	


		if (displayUnits.equals("ENGLISH")) {
			labelMuzzSpeed.setText("Muzzle Velocity(ft/sec): ");
			labelBulletWeight.setText("Bullet Weight (grains): ");
			labelBulletDiameter.setText("Bullet Diameter (inches): ");
			labelBulletLength.setText("Bullet Length (inches): ");
			labelPlasTipLength.setText("Plastic Tip Length (in): ");
		

		} else // metric
		{

			labelMuzzSpeed.setText("Muzzle Velocity(m/sec): ");
			labelBulletWeight.setText("Bullet Weight (grams): ");
			labelBulletDiameter.setText("Bullet Diameter (mm): ");
			labelBulletLength.setText("Bullet Length (cm): ");
			labelPlasTipLength.setText("Plastic Tip Length (cm): ");
	


		}

	}

	// doubles are stored as their raw long bits
	double getDouble(final SharedPreferences prefs, final String key,
			final double defaultValue) {

		// Checking contains first means the caller's default applies to absent keys; the 0 passed
		// to getLong is never returned for a present key.
		if (!prefs.contains(key))

		{

			return defaultValue;
		}

		else {

			// longBitsToDouble reverses doubleToRawLongBits in putDouble, so the exact double
			// comes back with no rounding.
			return Double.longBitsToDouble(prefs.getLong(key, 0));
		}

	}

	/**
	 * Stores the bit pattern as a long, so these keys must be read with getDouble, never with
	 * getFloat or getString.
	 */
	SharedPreferences.Editor putDouble(final SharedPreferences.Editor edit,
			final String key, final double value) {
		return edit.putLong(key, Double.doubleToRawLongBits(value));
	}

}
