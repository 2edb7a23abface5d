/*
 * Shows an editable form for one stored cartridge, backed by the CARTRIDGE1 preference store, and
 * lets the user save it back there or make it the active cartridge in the PREFERENCE store. When
 * the view is created, loadSettings reads the unit setting and the stored values into the fields,
 * the drag spinner is built and set from the stored drag function, and the prompts and edit boxes
 * are filled from those fields. Both buttons first run validateInputs, which parses the boxes back
 * into the same fields, and only on success write them out. Storage always holds feet per second,
 * inches and grains, converted to and from metric when the display units are not "ENGLISH".
 * Doubles are kept as raw long bits through readDouble and putDouble.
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

/**
 * The fields below are the state shared by loading, validation, display and saving; each numeric
 * field holds its value in the current display units, not in the stored English units.
 */
public class Cartridge1Fragment extends Fragment {

    /**
     * Set in onCreateView and used by validateInputs, updatePrompts and populateFields to find
     * widgets, so those methods need the view to have been created first.
     */
    View rootView;

    /**
     * Read from the PREFERENCE store; exactly "ENGLISH" selects feet, inches and grains, and any
     * other value is treated as metric throughout this class.
     */
    String displayUnits;
    String cartDescrip;
    double muzzleVelocity;
    double ballisticCoef;
    double bulletWeight;
    double bulletDiameter;
    double bulletLength;
    double plasTipLength;
    /**
     * Starts as "G1" and is replaced by loadSettings and then by the spinner listener whenever an
     * item is selected.
     */
    String dragFunction = "G1";

    private Spinner dragFunctionSelector;

    /**
     * Returns true only when every box is filled, parses as a number and the four range-checked
     * values fall inside their limits. On a true result the fields hold the parsed values. A Toast
     * explains each failure.
     */
    private boolean validateInputs() {
        boolean result = true;
        EditText cartDescripBox = (EditText) rootView.findViewById(R.id.Cart1_editTextCartDescrip);
        EditText muzzleVelocityBox = (EditText) rootView.findViewById(R.id.Cart1_editTextMuzzVelocity);
        EditText ballisticCoef = (EditText) rootView.findViewById(R.id.Cart1_editTextBallisticCoeficient);
        EditText bulletWeight = (EditText) rootView.findViewById(R.id.Cart1_editTextBulletWeight);
        EditText bulletDiameter = (EditText) rootView.findViewById(R.id.Cart1_editTextBulletDiameter);
        EditText bulletLength = (EditText) rootView.findViewById(R.id.Cart1_editTextBulletLength);
        EditText plasTipLength = (EditText) rootView.findViewById(R.id.Cart1_editTextPlasTipLength);

        // String.matches with an empty pattern is true only for an empty box. A box holding only
        // spaces passes here but fails its parse below, because Double.parseDouble trims the text
        // and throws on an empty string.
        if (cartDescripBox.getText().toString().matches("") || muzzleVelocityBox.getText().toString().matches("") || ballisticCoef.getText().toString().matches("") || bulletWeight.getText().toString().matches("") || bulletDiameter.getText().toString().matches("") || bulletLength.getText().toString().matches("") || plasTipLength.getText().toString().matches("")) {
            Toast .makeText(getActivity(), "Fields cannot be left blank!", Toast.LENGTH_SHORT).show();
            result = false;
        } else {
            try {
                // Commas are removed because populateFields formats with US grouping, so a stored
                // 3000 fps shows as "3,000", which Double.parseDouble would reject. Bullet weight
                // gets the same treatment, since 7000 grains shows as "7,000".
                Double.parseDouble(muzzleVelocityBox.getText().toString().replace(",", ""));
            } catch (Exception e) {
                // Each parse has its own try, so several bad boxes can each raise a Toast, and
                // result stays false once any one fails.
                result = false;
                Toast.makeText(getActivity(), "Enter valid value for MuzzleVelocity!",
                        Toast.LENGTH_SHORT).show();
                Log.e ("Parse Exception", e.getLocalizedMessage());
            }
            try {
                Double.parseDouble(ballisticCoef.getText().toString());
            } catch (Exception e) {
                result = false;
                Toast.makeText(getActivity(), "Enter valid value for Ballistic Coefficient!",
                        Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
            }
            try {
                Double.parseDouble(bulletWeight.getText().toString().replace(",", ""));
            } catch (Exception e) {
                result = false;
                Toast.makeText(getActivity(), "Enter valid value for Bullet Weight!",
                        Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
            }
            try {
                Double.parseDouble((bulletDiameter.getText().toString()));
            } catch (Exception e) {
                result = false;
                Toast.makeText(getActivity(), "Enter valid value for Bullet Diameter in inches!",
                        Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
            }
            try {
                Double.parseDouble(bulletLength.getText().toString());
            } catch (Exception e) {
                result = false;
                Toast.makeText(getActivity(), "Enter valid value for Bullet Length!",
                        Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
            }
            try {
                Double.parseDouble(plasTipLength.getText().toString());
            } catch (Exception e) {
                result = false;
                Toast.makeText(getActivity(), "Enter valid value for Plastic Tip Length!",
                        Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
            }

            // The fields are assigned before the range checks, so after a range failure they hold
            // the rejected values. Nothing is written to storage, though, because both buttons
            // save only on a true result.
            if (result == true) {
                cartDescrip = cartDescripBox.getText().toString();
                muzzleVelocity = Double.parseDouble(muzzleVelocityBox.getText().toString().replace(",", ""));
                this.ballisticCoef = Double.valueOf(ballisticCoef.getText().toString());
                this.bulletWeight = Double.valueOf(bulletWeight.getText().toString().replace(",", ""));
                this.bulletDiameter = Double.valueOf(bulletDiameter.getText().toString());
                this.bulletLength = Double.valueOf(bulletLength.getText().toString());
                this.plasTipLength = Double.valueOf(plasTipLength.getText().toString());
                // The checks are chained with else-if, so only the first value out of range is
                // reported, in the order velocity, coefficient, weight, diameter.
                if (displayUnits.equals("ENGLISH")) {
                    if (muzzleVelocity < 500 || muzzleVelocity > 5000) {
                        result = false;
                        Toast.makeText(getActivity(), "Muzzle Velocity must be between 500 and 5000 fps!", Toast.LENGTH_SHORT).show();
                    }
                    else if (this.ballisticCoef < 0.01 || this.ballisticCoef > 2.0) {
                        result = false;
                        Toast.makeText(getActivity(), "Ballistic Coefficient must be between 0.01 and 2!", Toast.LENGTH_SHORT).show();
                    }
                    else if (this.bulletWeight < 10.0 || this.bulletWeight > 7000.0) {
                        result = false;
                        Toast.makeText(getActivity(), "Bullet Weight must be between 10 and 7000 grains!", Toast.LENGTH_SHORT).show();
                    }
                    else if (this.bulletDiameter < 0.15 || this.bulletDiameter > 0.6) {
                        result = false;
                        Toast.makeText(getActivity(), "Bullet Diameter must be between 0.15 and 0.6 inches!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Metric limits are in metres per second, grams and millimetres. The 1524
                    // upper bound equals 5000 fps times 0.3048.
                    if (muzzleVelocity < 150.0 || muzzleVelocity > 1524.0) {
                        result = false;
                        Toast.makeText(getActivity(), "Muzzle Velocity must be between 150 and 1524 mps!", Toast.LENGTH_SHORT).show();
                    }
                    else if (this.ballisticCoef < 0.01 || this.ballisticCoef > 2.0) {
                        result = false;
                        Toast.makeText(getActivity(), "Ballistic Coefficient must be between 0.01 and 2!", Toast.LENGTH_SHORT).show();
                    }
                    else if (this.bulletWeight < 1.0 || this.bulletWeight > 450) {
                        result = false;
                        Toast.makeText(getActivity(), "Bullet Weight must be between 1.0 and 450 grams!", Toast.LENGTH_SHORT).show();
                    }
                    else if (this.bulletDiameter < 3.5 || this.bulletDiameter > 16.0) {
                        result = false;
                        Toast.makeText(getActivity(), "Bullet Diameter must be between 3.5 and 16 mm!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return result;
    }

    /**
     *  Create the listeners that allows us to control the application behavior when
     *  a button is pressed.
     *
     * @param rootView the parent view for the widget hierarchy
     */
    private void bindButtons(View rootView) {
        // Both buttons validate first, so neither one ever writes out values that failed parsing
        // or range checks.
        Button btn1 = (Button) rootView.findViewById(R.id.Cart1_btnUpdate);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    // Writes only to the CARTRIDGE1 store, so this slot's saved data changes
                    // without altering the active cartridge.
                    saveCartridge();
                    Toast.makeText(getActivity(), "Cart1 Data Saved!",
                        Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The same variable is reused for the second button; the first listener is already
        // attached and is not affected.
        btn1 = (Button) rootView.findViewById(R.id.Cart1_btnSelect);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    // Writes to the PREFERENCE store only, so edits made in the form become active
                    // but are not kept in CARTRIDGE1 unless Update is also pressed.
                    selectCartridge();
                    Toast.makeText(getActivity(), "Current Cartridge Changed!",
                        Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadSettings() {
        SharedPreferences prefs;
        // The unit setting must be read before the cartridge values, because it decides whether
        // they are converted below.
        prefs = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        displayUnits = prefs.getString("DisplayUnits", "ENGLISH");

        prefs = getActivity().getSharedPreferences("CARTRIDGE1", Context.MODE_PRIVATE);
        // "ERROR" is shown as the description when this slot has never been saved.
        cartDescrip = prefs.getString("CartDescrip", "ERROR");
        dragFunction = prefs.getString("DragFunction", "G1");
        ballisticCoef = readDouble(prefs, "BallisticCoef", 0.5);
        // Stored values are English units, so the English branch copies them unchanged.
        if (displayUnits.equals("ENGLISH")) {
            bulletDiameter = readDouble(prefs, "BulletDiameterIn", 0.308);
            bulletWeight = readDouble(prefs, "BulletWeightGrains", 155.0);
            muzzleVelocity = readDouble(prefs, "MuzzleVelFps", 3000.0);
            bulletLength = readDouble(prefs, "BulletLengthIn", 1.0);
            plasTipLength = readDouble(prefs, "PlasTipLengthIn", 0.0);
        } else {
            // Converts to metric for display: the default 0.308 in becomes 7.8232 mm, 155 grains
            // becomes about 10.044 g, 3000 fps becomes 914.4 m/s, and a 1.0 in length becomes 2.54
            // cm.
            bulletDiameter = readDouble(prefs, "BulletDiameterIn", 0.308) * 25.4;
            bulletWeight = readDouble(prefs, "BulletWeightGrains", 155.0) * 0.0647989;
            muzzleVelocity = readDouble(prefs, "MuzzleVelFps", 3000.0) * 0.3048;
            bulletLength = readDouble(prefs, "BulletLengthIn", 1.0) * 2.54;
            plasTipLength = readDouble(prefs, "PlasTipLengthIn", 0.0) * 2.54;
        }
    }

    /**
     * Converts metric fields back to English before writing, so the store keeps a single unit
     * system whatever the display setting.
     */
    private void saveCartridge() {
        SharedPreferences prefs;
        SharedPreferences.Editor editPrefs;
        prefs = getActivity().getSharedPreferences("CARTRIDGE1", Context.MODE_PRIVATE);
        editPrefs = prefs.edit();
        editPrefs.putString("CartDescrip", cartDescrip);
        editPrefs.putString("DragFunction", dragFunction);
        editPrefs = putDouble(editPrefs, "BallisticCoef", this.ballisticCoef);
        if (displayUnits.equals("ENGLISH")) {
            editPrefs = putDouble(editPrefs, "MuzzleVelFps", this.muzzleVelocity);
            editPrefs = putDouble(editPrefs, "BulletDiameterIn", this.bulletDiameter);
            editPrefs = putDouble(editPrefs, "BulletWeightGrains", this.bulletWeight);
            editPrefs = putDouble(editPrefs, "BulletLengthIn", this.bulletLength);
            editPrefs = putDouble(editPrefs, "PlasTipLengthIn", this.plasTipLength);
        } else {
            // Reverses the conversions in loadSettings: 914.4 m/s times 3.28084 gives about 3000
            // fps, and 10.044 g times 15.4324 gives about 155 grains. Values may differ slightly
            // from the originals after a metric round trip.
            editPrefs = putDouble(editPrefs, "MuzzleVelFps", this.muzzleVelocity *3.28084);
            editPrefs = putDouble(editPrefs, "BulletDiameterIn", this.bulletDiameter/25.4);
            editPrefs = putDouble(editPrefs, "BulletWeightGrains", this.bulletWeight * 15.4324);
            editPrefs = putDouble(editPrefs, "BulletLengthIn", this.bulletLength/2.54);
            editPrefs = putDouble(editPrefs, "PlasTipLengthIn", this.plasTipLength/2.54);
        }
        // commit writes synchronously on the calling thread; its boolean success result is not
        // checked.
        editPrefs.commit();
    }

    /**
     * Labels must match the units used by loadSettings and validateInputs: in metric, diameter is
     * in millimetres while the two lengths are in centimetres.
     */
    private void updatePrompts() {
        TextView txtBox;
        txtBox = (TextView) rootView.findViewById(R.id.Cart1_txtMuzzVelPrompt);
        TextView txtBoxBullWeight;
        txtBoxBullWeight = (TextView) rootView.findViewById(R.id.Cart1_txtBulletWeightPrompt);
        TextView txtBoxBullDiam;
        txtBoxBullDiam = (TextView) rootView.findViewById(R.id.Cart1_txtBulletDiameterPrompt);
        TextView txtBoxBullLength;
        txtBoxBullLength = (TextView) rootView.findViewById(R.id.Cart1_textViewBulletLengthPrompt);
        TextView txtBoxPlastLength;
        txtBoxPlastLength = (TextView) rootView.findViewById(R.id.Cart1_textViewPlasTipLengthPrompt);
        if (displayUnits.equals("ENGLISH")) {
            txtBox.setText("Muzzle Velocity(ft/sec): ");
            txtBoxBullWeight.setText("Bullet Weight (grains): ");
            txtBoxBullDiam.setText("Bullet Diameter (inches): ");
            txtBoxBullLength.setText("Bullet Length (inches): ");
            txtBoxPlastLength.setText("Plastic Tip Length (in): ");
        } else {
            txtBox.setText("Muzzle Velocity(m/sec): ");
            txtBoxBullWeight.setText("Bullet Weight (grams): ");
            txtBoxBullDiam.setText("Bullet Diameter (mm): ");
            txtBoxBullLength.setText("Bullet Length (cm): ");
            txtBoxPlastLength.setText("Plastic Tip Length (cm): ");
        }
    }

    /**
     * The three formats cap fractional digits at 3, 2 and 1 and drop trailing zeros, so a
     * coefficient of 0.5 shows as "0.5" and 7.8232 mm shows as "7.823".
     */
    private void populateFields() {
        NumberFormat fmt1;
        // Locale.US fixes the decimal point as "." and the grouping mark as ",", which is what the
        // parsing in validateInputs expects after it strips commas.
        fmt1 = NumberFormat.getInstance(Locale.US);
        fmt1.setMaximumFractionDigits(3);
        NumberFormat fmt2;
        fmt2 = NumberFormat.getInstance(Locale.US);
        fmt2.setMaximumFractionDigits(2);
        NumberFormat fmt3;
        fmt3 = NumberFormat.getInstance(Locale.US);
        fmt3.setMaximumFractionDigits(1);

        EditText disp = (EditText) rootView.findViewById(R.id.Cart1_editTextCartDescrip);
        disp.setText(cartDescrip);
        disp = (EditText) rootView.findViewById(R.id.Cart1_editTextMuzzVelocity);
        // Velocity keeps one decimal and uses grouping, so 914.4 shows as "914.4" and 3000 shows
        // as "3,000".
        disp.setText(fmt3.format(muzzleVelocity));
        disp = (EditText) rootView.findViewById(R.id.Cart1_editTextBallisticCoeficient);
        disp.setText(fmt1.format(ballisticCoef));
        disp = (EditText) rootView.findViewById(R.id.Cart1_editTextBulletWeight);
        disp.setText(fmt2.format(bulletWeight));
        disp = (EditText) rootView.findViewById(R.id.Cart1_editTextBulletDiameter);
        disp.setText(fmt1.format(bulletDiameter));
        disp = (EditText) rootView.findViewById(R.id.Cart1_editTextBulletLength);
        disp.setText(fmt1.format(bulletLength));
        disp = (EditText) rootView.findViewById(R.id.Cart1_editTextPlasTipLength);
        disp.setText(fmt1.format(plasTipLength));
    }

    /**
     * Copies the current fields into the PREFERENCE store under the same key names that CARTRIDGE1
     * uses, converting metric values to English as saveCartridge does.
     */
    private void selectCartridge() {
        SharedPreferences prefs;
        SharedPreferences.Editor editPrefs;
        prefs = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        editPrefs = prefs.edit();
        editPrefs.putString("CartDescrip", cartDescrip);
        editPrefs.putString("DragFunction", dragFunction);
        editPrefs = putDouble(editPrefs, "BallisticCoef", this.ballisticCoef);
        // StabOutput is reset to 0.0 whenever a cartridge is made active.
        editPrefs = putDouble(editPrefs, "StabOutput", 0.0);
        // Records that slot 1 is the active cartridge.
        editPrefs.putInt("CartridgeNumber", 1);
        if (displayUnits.equals("ENGLISH")) {
            editPrefs = putDouble(editPrefs, "MuzzleVelFps", this.muzzleVelocity);
            editPrefs = putDouble(editPrefs, "BulletDiameterIn", this.bulletDiameter);
            editPrefs = putDouble(editPrefs, "BulletWeightGrains", this.bulletWeight);
            editPrefs = putDouble(editPrefs, "BulletLengthIn", this.bulletLength);
            editPrefs = putDouble(editPrefs, "PlasTipLengthIn", this.plasTipLength);
        } else {
            editPrefs = putDouble(editPrefs, "MuzzleVelFps", this.muzzleVelocity *3.28084);
            editPrefs = putDouble(editPrefs, "BulletDiameterIn", this.bulletDiameter/25.4);
            editPrefs = putDouble(editPrefs, "BulletWeightGrains", this.bulletWeight * 15.4324);
            editPrefs = putDouble(editPrefs, "BulletLengthIn", this.bulletLength/2.54);
            editPrefs = putDouble(editPrefs, "PlasTipLengthIn", this.plasTipLength/2.54);
        }
        editPrefs.commit();
    }

    /**
     * Returns the default when the key is absent. Otherwise it rebuilds the double from the long
     * bits written by putDouble, so the 0 passed to getLong is never used.
     */
    double readDouble (SharedPreferences prefs, String name, double defaultValue){
        if (!prefs.contains(name))
            return defaultValue;
        return Double.longBitsToDouble(prefs.getLong(name, 0));
    }

    /**
     * SharedPreferences has no double type, so the exact IEEE bit pattern is stored as a long. It
     * returns the same editor so calls can be chained before commit.
     */
    SharedPreferences.Editor putDouble (final SharedPreferences.Editor edit, final String key, final double value) {
        return edit.putLong(key, Double.doubleToRawLongBits(value));
    }

    /**
     * The call order matters: fields must be loaded before the spinner selection and the boxes
     * read them, and the spinner needs its adapter before a position can be selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_cartridge1, container, false);

        loadSettings();
        setupDragSpinner(rootView);
        // Setting the selection lets the spinner listener set dragFunction and the coefficient
        // prompt for that item.
        selectDragFunction(rootView, dragFunction);
        updatePrompts();
        populateFields();
        bindButtons(rootView);
        return rootView;
    }

    /**
     * This select a list item based on a previous value
     *
     * @param view the view containing the spinner
     * @param dragString the key to be selected
     */
    protected void selectDragFunction(View view, String dragString) {
        // The positions here must match the order of the labels added in setupDragSpinner; a
        // string matching none of the five leaves the selection unchanged.
        dragFunctionSelector = (Spinner) view.findViewById(R.id.Cart1_DragFunctionSelector);
        if (dragString.equals("G1")) {
            dragFunctionSelector.setSelection(0);
        } else if (dragString.equals("G5")) {
            dragFunctionSelector.setSelection(1);
        } else if (dragString.equals("G6")) {
            dragFunctionSelector.setSelection(2);
        } else if (dragString.equals("G7")) {
            dragFunctionSelector.setSelection(3);
        } else if (dragString.equals("G8")) {
            dragFunctionSelector.setSelection(4);
        }
    }

    /**
     * Builds the drag function list and attaches a listener that keeps dragFunction and the
     * coefficient prompt in step with the selected label.
     */
    public void setupDragSpinner(View view) {
        final TextView ballisticPrompt;
        // Spinner element
        dragFunctionSelector = (Spinner) view.findViewById(R.id.Cart1_DragFunctionSelector);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // This order defines positions 0 to 4, which selectDragFunction relies on.
        categories.add("G1");
        categories.add("G5");
        categories.add("G6");
        categories.add("G7");
        categories.add("G8");
        ballisticPrompt = (TextView) view.findViewById(R.id.Cart1_textViewBallisticCoefPrompt);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        dragFunctionSelector.setAdapter(dataAdapter);
        // The stored drag function comes from the selected label's text, not its position, so
        // reordering the list does not change what is saved for a given label.
        dragFunctionSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
           // On selecting a spinner item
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
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
}
