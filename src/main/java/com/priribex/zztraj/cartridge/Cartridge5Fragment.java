/*
 * Lets the user view and edit the stored data for cartridge slot 5. The user can save it back to
 * the slot's own preferences file or copy it into the main preferences as the current cartridge.
 * On creation it reads the unit setting and the stored values, which are kept in English units,
 * and converts them to metric when needed. It then fills the prompts, the spinner and the edit
 * fields. Both buttons first run validateInputs, which parses the edit fields into the shared
 * numeric fields; the save methods then read those fields, convert metric values back to English,
 * and store each double as its raw long bits through putDoublePref.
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
 * Holds the cartridge values in the fields below between loading, validation and saving; each
 * value stays in the current display units until a save converts it.
 */
public class Cartridge5Fragment extends Fragment {

    /**
     * Looked up again by both spinner methods; both find the same view, so whichever runs last
     * leaves this set.
     */
    private Spinner dragFunctionSpinner;
    /**
     * Kept so that validateInputs, updatePromptLabels and populateFields can still find their
     * widgets after onCreateView returns.
     */
    View rootView;

    String cartDescrip;
    /**
     * Read once in loadData; "ENGLISH" selects English units, and every branch in this class
     * treats any other value as metric.
     */
    String displayUnits;
    /**
     * Replaced by the stored value in loadData and by each spinner selection, and written
     * unchanged by both save methods.
     */
    String dragFunction = "G1";
    /**
     * These numeric fields hold display-unit values: fps, inches and grains in English; m/s, mm,
     * grams and cm in metric. loadData overwrites them, and so does each validateInputs call that
     * parses successfully.
     */
    double muzzleVelocity;
    double bulletDiameter;
    double bulletWeight;
    double bulletLength;
    double plasTipLength;
    /**
     * Has no unit and is never converted; the same range of 0.01 to 2 is checked in both unit
     * systems.
     */
    double ballisticCoefficient;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_cartridge5, container, false);

        //Populate fields
        loadData();
        // loadData must already have run, because the calls below read the dragFunction,
        // displayUnits and numeric fields it sets. The adapter must exist before
        // selectDragFunction, since setSelection indexes into its list.
        setupDragFunctionSpinner(rootView);
        selectDragFunction(rootView, dragFunction);
        updatePromptLabels();
        // Writes the loaded values with US grouping, which is why validateInputs strips commas
        // from velocity and weight before parsing.
        populateFields();
        setupButtons(rootView);

        return rootView;
    }

    /**
     * Maps a drag-function name to its index in the list built by setupDragFunctionSpinner, so the
     * cases must stay in the same order as that list. A name with no case leaves the spinner's
     * selection unchanged.
     */
    protected void selectDragFunction(View rootView, String dragFunc) {
        dragFunctionSpinner = (Spinner) rootView.findViewById(R.id.Cart5_DragFunctionSelector);
        switch (dragFunc) {
            case ("G1"):
                dragFunctionSpinner.setSelection(0);
                break;
            case ("G5"):
                dragFunctionSpinner.setSelection(1);
                break;
            case ("G6"):
                dragFunctionSpinner.setSelection(2);
                break;
            case ("G7"):
                dragFunctionSpinner.setSelection(3);
                break;
            case ("G8"):
                dragFunctionSpinner.setSelection(4);
                break;
        }
    }

    /**
     * Fills the spinner with five names in the order that selectDragFunction relies on. It also
     * installs a listener that copies each selection into dragFunction and rewrites the
     * coefficient prompt, so a save stores whatever is selected when the button is clicked.
     */
    public void setupDragFunctionSpinner(View view) {
        dragFunctionSpinner = (Spinner) view.findViewById(R.id.Cart5_DragFunctionSelector);
        List<String> dragFunctionList = new ArrayList<>();
        dragFunctionList.add("G1");
        dragFunctionList.add("G5");
        dragFunctionList.add("G6");
        dragFunctionList.add("G7");
        dragFunctionList.add("G8");
        // Declared final so the anonymous listener below can use it.
        final TextView ballisticCoefPrompt = (TextView) view.findViewById(R.id.Cart5_textViewBallisticCoefPrompt);
        ArrayAdapter<String> dragFunctionAdapter = new ArrayAdapter<>(this.getActivity(),
                android.R.layout.simple_spinner_item, dragFunctionList);
        dragFunctionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dragFunctionSpinner.setAdapter(dragFunctionAdapter);

        dragFunctionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Compares the chosen text against each branch and stores that branch's name and
                // prompt; text that matches no branch changes nothing.
                String selectedItem = parent.getItemAtPosition(pos).toString();
                if (selectedItem.equals("G1")) {
                    dragFunction = "G1";
                    ballisticCoefPrompt.setText("G1 Ballistic Coefficient: ");
                }
                else if (selectedItem.equals("G2")) {
                    dragFunction = "G2";
                    ballisticCoefPrompt.setText("G2 Ballistic Coefficient: ");
                }
                else if (selectedItem.equals("G5")) {
                    dragFunction = "G5";
                    ballisticCoefPrompt.setText("G5 Ballistic Coefficient: ");
                }
                else if (selectedItem.equals("G6")) {
                    dragFunction = "G6";
                    ballisticCoefPrompt.setText("G6 Ballistic Coefficient: ");
                }
                else if (selectedItem.equals("G7")) {
                    dragFunction = "G7";
                    ballisticCoefPrompt.setText("G7 Ballistic Coefficient: ");
                }
                else if (selectedItem.equals("G8")) {
                    dragFunction = "G8";
                    ballisticCoefPrompt.setText("G8 Ballistic Coefficient: ");
                }
                else if (selectedItem.equals("Gl")) {
                    dragFunction = "Gl";
                    ballisticCoefPrompt.setText("Gl Ballistic Coefficient: ");
                }
                else if (selectedItem.equals("Gi")) {
                    dragFunction = "Gi";
                    ballisticCoefPrompt.setText("Gi Ballistic Coefficient: ");
                }
            }
            // Does nothing when the selection is cleared, so dragFunction keeps its last value.
            public void onNothingSelected(AdapterView<?> parent){}
        });
    }

    /**
     * Checks the seven edit fields in three stages. If any field is blank, it stops with a single
     * toast. Otherwise it test-parses each number separately, so several error toasts can appear
     * at once. Only if all of them parse are the values copied into the fields and range-checked
     * for the current units. Returns true only when every stage passes, and both save methods rely
     * on the fields it has just set.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        EditText cartDescripTxt = (EditText) rootView.findViewById(R.id.Cart5_editTextCartDescrip);
        EditText muzzVelocityTxt = (EditText) rootView.findViewById(R.id.Cart5_editTextMuzzVelocity);
        EditText ballisticCoefTxt = (EditText) rootView.findViewById(R.id.Cart5_editTextBallisticCoeficient);
        EditText bulletWeightTxt = (EditText) rootView.findViewById(R.id.Cart5_editTextBulletWeight);
        EditText bulletDiameterTxt = (EditText) rootView.findViewById(R.id.Cart5_editTextBulletDiameter);
        EditText bulletLengthTxt = (EditText) rootView.findViewById(R.id.Cart5_editTextBulletLength);
        EditText plasTipLengthTxt = (EditText) rootView.findViewById(R.id.Cart5_editTextPlasTipLength);
        // matches("") is true only for text of length zero, so a field holding only spaces passes
        // this check and then fails at parsing.
        if ((cartDescripTxt.getText().toString().matches("")) || (muzzVelocityTxt.getText().toString().matches(""))
                || (ballisticCoefTxt.getText().toString().matches("")) || (bulletWeightTxt.getText().toString().matches(""))
                || (bulletDiameterTxt.getText().toString().matches("")) || (bulletLengthTxt.getText().toString().matches(""))
                || (plasTipLengthTxt.getText().toString().matches("")))
        {
            Toast errorToast = Toast.makeText(this.getActivity(), "Fields cannot be left blank!", Toast.LENGTH_SHORT);
            errorToast.show();
            isValid = false;
        }
        else { //Fields have been populated
            //Check value of MuzzleVelocity
            try {
                // Commas are removed from velocity and weight because populateFields writes them
                // with US grouping: 3000 fps is shown as "3,000", which would not parse otherwise.
                Double.parseDouble(muzzVelocityTxt.getText().toString().replace(",", ""));
            } catch (Exception e) {
                Toast errorToast = Toast.makeText(this.getActivity(), "Enter valid value for MuzzleVelocity!", Toast.LENGTH_SHORT);
                errorToast.show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                isValid = false;
            }
            //Check value of Ballistic Coefficient
            try {
                // No comma is removed for the remaining fields, so a value typed with a grouping
                // comma fails its check here.
                Double.parseDouble(ballisticCoefTxt.getText().toString());
            } catch (Exception e) {
                Toast errorToast = Toast.makeText(this.getActivity(), "Enter valid value for Ballistic Coefficient!", Toast.LENGTH_SHORT);
                errorToast.show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                isValid = false;
            }
            //Check value of BulletWeight
            try {
                Double.parseDouble(bulletWeightTxt.getText().toString().replace(",", ""));
            } catch (Exception e) {
                Toast errorToast = Toast.makeText(this.getActivity(), "Enter valid value for Bullet Weight!", Toast.LENGTH_SHORT);
                errorToast.show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                isValid = false;
            }
            //Check value of BulletDiameter
            try {
                Double.parseDouble(bulletDiameterTxt.getText().toString());
            } catch (Exception e) {
                Toast errorToast = Toast.makeText(this.getActivity(), "Enter valid value for Bullet Diameter in inches!", Toast.LENGTH_SHORT);
                errorToast.show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                isValid = false;
            }
            //Check value of BulletLength
            try {
                Double.parseDouble(bulletLengthTxt.getText().toString());
            } catch (Exception e) {
                Toast errorToast = Toast.makeText(this.getActivity(), "Enter valid value for Bullet Length!", Toast.LENGTH_SHORT);
                errorToast.show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                isValid = false;
            }
            //Check value of PlasTipLength
            try {
                Double.parseDouble(plasTipLengthTxt.getText().toString());
            } catch (Exception e) {
                Toast errorToast = Toast.makeText(this.getActivity(), "Enter valid value for Plastic Tip Length!", Toast.LENGTH_SHORT);
                errorToast.show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                isValid = false;
            }
        }
        // Parses the text again instead of keeping the test results; the same text passed the
        // checks above, so these calls do not throw.
        if (isValid) { //Save values to variables for use by other methods in this class
            cartDescrip = cartDescripTxt.getText().toString();
            muzzleVelocity = Double.parseDouble(muzzVelocityTxt.getText().toString().replace(",", ""));
            ballisticCoefficient = Double.valueOf(ballisticCoefTxt.getText().toString());
            bulletWeight = Double.valueOf(bulletWeightTxt.getText().toString().replace(",", ""));
            bulletDiameter = Double.valueOf(bulletDiameterTxt.getText().toString());
            bulletLength = Double.valueOf(bulletLengthTxt.getText().toString());
            plasTipLength = Double.valueOf(plasTipLengthTxt.getText().toString());

            //Do input validation based on Preference units.
            if (displayUnits.equals("ENGLISH")) {//ENGLISH Validation
                // The range checks form an else-if chain, so only the first out-of-range value is
                // reported, in the order velocity, coefficient, weight, diameter. Bullet length
                // and tip length are not range-checked. The fields already hold the new values
                // even when a check fails, but nothing is saved because the method returns false.
                if (muzzleVelocity < 500.0 || muzzleVelocity > 5000.0) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Muzzle Velocity must be between 500 and 5000 fps!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
                else if (ballisticCoefficient < 0.01 || ballisticCoefficient > 2.0) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Ballistic Coefficient must be between 0.01 and 2!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
                else if (bulletWeight < 10.0 || bulletWeight > 7000.0) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Bullet Weight must be between 10 and 7000 grains!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
                else if (bulletDiameter < 0.15 || bulletDiameter > 0.6) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Bullet Diameter must be between 0.15 and 0.6 inches!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
            }
            else //METRIC Validation
            {
                // Metric limits in English terms: 150 to 1524 m/s is about 492 to 5000 fps (1524 ×
                // 3.28084 ≈ 5000), 1 to 450 g is about 15.4 to 6945 grains, and 3.5 to 16 mm is
                // about 0.138 to 0.630 inches.
                if (muzzleVelocity < 150.0 || muzzleVelocity > 1524.0) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Muzzle Velocity must be between 150 and 1524 mps!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
                else if (ballisticCoefficient < 0.01 || ballisticCoefficient > 2.0) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Ballistic Coefficient must be between 0.01 and 2!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
                else if (bulletWeight < 1.0 || bulletWeight > 450.0) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Bullet Weight must be between 1.0 and 450 grams!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
                else if (bulletDiameter < 3.5 || bulletDiameter > 16.0) {
                    Toast errorToast = Toast.makeText(this.getActivity(), "Bullet Diameter must be between 3.5 and 16 mm!", Toast.LENGTH_SHORT);
                    errorToast.show();
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * Both buttons validate first and, on failure, do nothing beyond the toasts that
     * validateInputs shows. Update writes slot 5's own preferences file; Select writes the main
     * preferences file.
     */
    private void setupButtons(View rootView) {
        //Add handler for btnUpdate
        Button btnUpdate = (Button) rootView.findViewById(R.id.Cart5_btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    saveCartridgeData();
                    Toast.makeText(getActivity(), "Cart5 Data Saved!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnSelect = (Button) rootView.findViewById(R.id.Cart5_btnSelect);
        btnSelect.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    saveAsCurrentCartridge();
                    Toast.makeText(getActivity(), "Current Cartridge Changed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reads the unit setting from the main preferences file, then slot 5's stored values, using
     * the given defaults for keys never saved. Stored lengths, weight and velocity are always in
     * English units; in metric mode each is multiplied by its factor. For example, the defaults
     * become 0.308 in × 25.4 = 7.8232 mm, 155 gr × 0.0647989 ≈ 10.04 g, 3000 fps × 0.3048 = 914.4
     * m/s and 1.000 in × 2.54 = 2.54 cm.
     */
    private void loadData() {
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        displayUnits = preferences.getString("DisplayUnits", "ENGLISH");

        //read data from SharedPreferences file
        preferences = getActivity().getSharedPreferences("CARTRIDGE5", Context.MODE_PRIVATE);
        //Setup default values for cartridge 5
        String localCartDescrip;
        localCartDescrip = preferences.getString("CartDescrip", "ERROR");
        cartDescrip = localCartDescrip;

        String localDragFunction;
        // A stored name is kept here as read; selectDragFunction then decides which spinner entry,
        // if any, it selects.
        localDragFunction = preferences.getString("DragFunction", "G1");
        dragFunction = localDragFunction;

        double localBallisticCoef;
        // Read through getDoublePref because each double is stored as the bits of a long.
        localBallisticCoef = getDoublePref(preferences, "BallisticCoef", 0.500);
        ballisticCoefficient = localBallisticCoef;

        //Convert to Metric if needed (values are stored as English)
        double localBulletDiameter; //metric = mm
        double localBulletWeight; //metric = grams
        double localMuzzleVelocity; //metric = mps
        double localBulletLength; //metric = cm
        double localPTipLength; //metric = cm
        if(displayUnits.equals("ENGLISH"))
        {
            localBulletDiameter = getDoublePref(preferences, "BulletDiameterIn", 0.308);
            bulletDiameter = localBulletDiameter;
            localBulletWeight = getDoublePref(preferences, "BulletWeightGrains", 155.0);
            bulletWeight = localBulletWeight;
            localMuzzleVelocity = getDoublePref(preferences, "MuzzleVelFps", 3000.0);
            muzzleVelocity = localMuzzleVelocity;
            localBulletLength = getDoublePref(preferences, "BulletLengthIn", 1.000);
            bulletLength = localBulletLength;
            localPTipLength = getDoublePref(preferences, "PlasTipLengthIn", 0.000);
            plasTipLength = localPTipLength;
        }
        else
        {
            localBulletDiameter = getDoublePref(preferences, "BulletDiameterIn", 0.308);
            bulletDiameter = localBulletDiameter * 25.4;
            localBulletWeight = getDoublePref(preferences, "BulletWeightGrains", 155.0);
            bulletWeight = localBulletWeight * 0.0647989;
            localMuzzleVelocity = getDoublePref(preferences, "MuzzleVelFps", 3000.0);
            muzzleVelocity = localMuzzleVelocity * 0.3048;
            localBulletLength = getDoublePref(preferences, "BulletLengthIn", 1.000);
            bulletLength = localBulletLength * 2.54;
            localPTipLength = getDoublePref(preferences, "PlasTipLengthIn", 0.000);
            plasTipLength = localPTipLength * 2.54;

        }
    }

    /**
     * Writes the validated fields to slot 5's file under the same keys that loadData reads,
     * converting metric back to English so the file stays in one unit system. The factors invert
     * those in loadData: 914.4 m/s × 3.28084 ≈ 3000.0 fps and 10.044 g × 15.4324 ≈ 155.0 gr, so a
     * round trip can shift the last digits slightly.
     */
    private void saveCartridgeData() {
        SharedPreferences.Editor editor;
        SharedPreferences preferences = getActivity().getSharedPreferences("CARTRIDGE5", Context.MODE_PRIVATE);
        editor = preferences.edit();

        //Save Cartridge Data to SharedPreferences
        editor.putString("CartDescrip", cartDescrip);
        editor.putString("DragFunction", dragFunction);
        // putDoublePref returns the editor that putLong returns, so each assignment keeps working
        // on the same pending edit.
        editor = putDoublePref(editor, "BallisticCoef", ballisticCoefficient);

        if(displayUnits.equals("ENGLISH")) //Save as ENGLISH
        {
            editor = putDoublePref(editor, "MuzzleVelFps", muzzleVelocity);
            editor = putDoublePref(editor, "BulletDiameterIn", bulletDiameter);
            editor = putDoublePref(editor, "BulletWeightGrains", bulletWeight);
            editor = putDoublePref(editor, "BulletLengthIn", bulletLength);
            editor = putDoublePref(editor, "PlasTipLengthIn", plasTipLength);
        }
        else //Convert & save as ENGLISH
        {
            editor = putDoublePref(editor, "MuzzleVelFps", muzzleVelocity * 3.28084);
            editor = putDoublePref(editor, "BulletDiameterIn", bulletDiameter / 25.4);
            editor = putDoublePref(editor, "BulletWeightGrains", bulletWeight * 15.4324);
            editor = putDoublePref(editor, "BulletLengthIn", bulletLength / 2.54);
            editor = putDoublePref(editor, "PlasTipLengthIn", plasTipLength / 2.54);
        }
        // commit writes synchronously before returning; none of the puts above are stored until
        // this call.
        editor.commit();
    }

    /**
     * Sets the unit suffix of each prompt from displayUnits, so it must run after loadData. The
     * coefficient prompt is left to the spinner listener.
     */
    private void updatePromptLabels() {
        final TextView bulletDiameterPrompt = (TextView) rootView.findViewById(R.id.Cart5_textViewBulletDiameterPrompt);
        final TextView bulletWeightPrompt = (TextView) rootView.findViewById(R.id.Cart5_textViewBulletWeightPrompt);
        final TextView muzzleVelPrompt = (TextView) rootView.findViewById(R.id.Cart5_textViewMuzzVelPrompt);
        final TextView bulletLengthPrompt = (TextView) rootView.findViewById(R.id.Cart5_textViewBulletLengthPrompt);
        final TextView plasTipLengthPrompt = (TextView) rootView.findViewById(R.id.Cart5_textViewPlasTipLengthPrompt);

        if(displayUnits.equals("ENGLISH")) {
            //set all prompt labels to English units
            muzzleVelPrompt.setText("Muzzle Velocity(ft/sec): ");
            bulletWeightPrompt.setText("Bullet Weight (grains): ");
            bulletDiameterPrompt.setText("Bullet Diameter (inches): ");
            bulletLengthPrompt.setText("Bullet Length (inches): ");
            plasTipLengthPrompt.setText("Plastic Tip Length (in): ");
        }
        else { //set all prompt labels to Metric
            muzzleVelPrompt.setText("Muzzle Velocity(m/sec): ");
            bulletWeightPrompt.setText("Bullet Weight (grams): ");
            bulletDiameterPrompt.setText("Bullet Diameter (mm): ");
            bulletLengthPrompt.setText("Bullet Length (cm): ");
            plasTipLengthPrompt.setText("Plastic Tip Length (cm): ");
        }
    }

    /**
     * Formats with Locale.US so the decimal point is always a dot, which Double.parseDouble in
     * validateInputs expects; the same formatters insert grouping commas above 999. Fraction
     * digits are capped, not padded: 0.500 shows as "0.5", 7.8232 mm as "7.823" and 10.0438 g as
     * "10.04".
     */
    private void populateFields() {
        NumberFormat threeDecimals = NumberFormat.getInstance(Locale.US);
        threeDecimals.setMaximumFractionDigits(3);
        NumberFormat twoDecimals = NumberFormat.getInstance(Locale.US);
        twoDecimals.setMaximumFractionDigits(2);
        NumberFormat oneDecimal = NumberFormat.getInstance(Locale.US);
        oneDecimal.setMaximumFractionDigits(1);

        EditText cartDescripEditText = (EditText) rootView.findViewById(R.id.Cart5_editTextCartDescrip);
        EditText muzzVelocityEditText = (EditText) rootView.findViewById(R.id.Cart5_editTextMuzzVelocity);
        EditText ballisticCoefEditText = (EditText) rootView.findViewById(R.id.Cart5_editTextBallisticCoeficient);
        EditText bulletWeightEditText = (EditText) rootView.findViewById(R.id.Cart5_editTextBulletWeight);
        EditText bulletDiameterEditText = (EditText) rootView.findViewById(R.id.Cart5_editTextBulletDiameter);
        EditText bulletLengthEditText = (EditText) rootView.findViewById(R.id.Cart5_editTextBulletLength);
        EditText plasTipLengthEditText = (EditText) rootView.findViewById(R.id.Cart5_editTextPlasTipLength);
        //Populate fields with values loaded from SharedPreferences
        cartDescripEditText.setText(cartDescrip);
        muzzVelocityEditText.setText(oneDecimal.format(muzzleVelocity));
        ballisticCoefEditText.setText(threeDecimals.format(ballisticCoefficient));
        bulletWeightEditText.setText(twoDecimals.format(bulletWeight));
        bulletDiameterEditText.setText(threeDecimals.format(bulletDiameter));
        bulletLengthEditText.setText(threeDecimals.format(bulletLength));
        plasTipLengthEditText.setText(threeDecimals.format(plasTipLength));
    }

    /**
     * Copies the validated values into the main preferences file, the same one loadData reads the
     * unit setting from. It also marks slot 5 as the current cartridge and stores StabOutput as
     * zero. Uses the same keys and English conversion as saveCartridgeData.
     */
    private void saveAsCurrentCartridge() { //Save current UI values (not snapshot stored in prefs)
        SharedPreferences.Editor editor;
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        editor = preferences.edit();
        //Save Cartridge Inputs
        editor.putString("CartDescrip", cartDescrip);
        editor.putString("DragFunction", dragFunction);
        editor = putDoublePref(editor, "BallisticCoef", ballisticCoefficient);
        // The float literal 0.0f widens to the double 0.0 before it is stored as long bits.
        editor = putDoublePref(editor, "StabOutput", 0.0f); //reset to zero
        editor.putInt("CartridgeNumber", 5);

        if(displayUnits.equals("ENGLISH")) { //Save as ENGLISH
            editor = putDoublePref(editor, "MuzzleVelFps", muzzleVelocity);
            editor = putDoublePref(editor, "BulletDiameterIn", bulletDiameter);
            editor = putDoublePref(editor, "BulletWeightGrains", bulletWeight);
            editor = putDoublePref(editor, "BulletLengthIn", bulletLength);
            editor = putDoublePref(editor, "PlasTipLengthIn", plasTipLength);
        }
        else { //Convert & save as ENGLISH
            editor = putDoublePref(editor, "MuzzleVelFps", muzzleVelocity * 3.28084);
            editor = putDoublePref(editor, "BulletDiameterIn", bulletDiameter / 25.4);
            editor = putDoublePref(editor, "BulletWeightGrains", bulletWeight * 15.4324);
            editor = putDoublePref(editor, "BulletLengthIn", bulletLength / 2.54);
            editor = putDoublePref(editor, "PlasTipLengthIn", plasTipLength / 2.54);
        }
        editor.commit();
    }

    /**
     * Returns defval only when the key is absent; otherwise it decodes the long written by
     * putDoublePref back to the exact double. The contains check is needed because the fallback 0
     * passed to getLong would decode to 0.0 rather than defval.
     */
    double getDoublePref(SharedPreferences prefs, String stringKey, double defval) {
        if(!prefs.contains(stringKey))
            return defval;
        return Double.longBitsToDouble(prefs.getLong(stringKey, 0));
    }

    /**
     * SharedPreferences has no double type, so the 64 raw bits are stored as a long, which keeps
     * every value exact. Returns the editor so calls can be chained; nothing is written until
     * commit.
     */
    SharedPreferences.Editor putDoublePref(SharedPreferences.Editor prefsEditor, String stringKey, double dval) {
        return prefsEditor.putLong(stringKey, Double.doubleToRawLongBits(dval));
    }

}
