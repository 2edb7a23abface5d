/*
 * Edits the atmospheric conditions used for air density (pressure, temperature, altitude and
 * relative humidity) and shows local and standard air density in English or metric units.
 * onCreateView loads the saved values into the shared fields, writes them to the screen with
 * updateDisplay, and wires six buttons. Every button except Reset first calls validateInputs,
 * which parses the text boxes back into those same fields. Values are always stored in English
 * units (inHg, degF, ft), so metric values are converted on load and save and around each
 * AtmosphereCalc call. AtmosphereCalc is always called with English units.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priribex.zztraj.R;
import com.priribex.zztraj.utility.AtmosphereCalc;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The fields below are the one copy of the current conditions, shared by all button handlers. Each
 * handler reads them after validateInputs has refreshed them from the screen.
 */
public class EnvironmentFragment extends Fragment {
    View rootView;

    AtmosphereCalc airCalculator;
    double pressure;    //  pressure is either mBar or in Hg depending upon displayUnits.
    double temperature; //  temperature is either degC or degF depending upon displayUnits.
    double altitude;    //  altitude is either meters or feet depending upon displayUnits.
    double relativeHumidity;
    /**
     * Both densities are held in the current display units: lb/ft^3 for English and kg/m^3 for
     * metric. stdAirDensity is a fixed constant for the unit system, and localAirDensity is set
     * only by the Show Result button.
     */
    double stdAirDensity, localAirDensity;

    /**
     * Only the exact string "ENGLISH" selects English units. Every branch treats any other value
     * as metric.
     */
    String displayUnits; //Display Units: English or Metric.

    /**
     * Wires the six buttons of the inflated layout. Each handler finds its views again through
     * rootView rather than holding references to them.
     */
    private void setupListeners(View view) {
        Button btn;

/****************************************************************/
//  Set Atmos Pressure Based On Altitude
/****************************************************************/
        btn = (Button) view.findViewById(R.id.Environ_btnAltSetsP);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double p;
                NumberFormat f;
                EditText editText_Pressure;

                // validateInputs overwrites pressure, temperature, altitude and relativeHumidity
                // from the text boxes, so the conversions below use what is currently on screen.
                if (validateInputs()) {
                    f = NumberFormat.getInstance(Locale.US);
                    f.setMaximumFractionDigits(2);
                    editText_Pressure = (EditText) rootView.findViewById(R.id.Environ_EditPressureText);
                    if (displayUnits.equals("ENGLISH")) {    // display units are English.
                        p = airCalculator.standardPressure(altitude);
                    } else {    //  display units are metric.
                        // The metric altitude is turned into feet for AtmosphereCalc, and the inHg
                        // result is scaled to mBar. For example, 1000 m / 0.3048 = 3280.84 ft, and
                        // a result of 26.0 inHg × 33.8639 gives about 880.5 mBar.
                        p = airCalculator.standardPressure(altitude / .3048) * 33.8639; //  Sets pressure output to mBar.
                    }
                    // Only the text box is changed here; the pressure field keeps its old value
                    // until the next validateInputs call.
                    editText_Pressure.setText(f.format(p));
                }
            }
        });
/****************************************************************/
//  Set Atmos Temperature Based On Altitude
/****************************************************************/
        btn = (Button) view.findViewById(R.id.Environ_btnAltSetsTP);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double T;
                NumberFormat f;
                EditText editText_Temperature;

                if (validateInputs()) {
                    f = NumberFormat.getInstance(Locale.US);
                    f.setMaximumFractionDigits(1);
                    editText_Temperature = (EditText) rootView.findViewById(R.id.Environ_EditTemperatureText);
                    if (displayUnits.equals("ENGLISH")) {    // display units are English.
                        T = airCalculator.standardTemperature(altitude);
                    } else {    //  display units are metric.
                        // The result is treated as degF and converted to degC. For example, 59
                        // degF gives (59 − 32) × 5/9 = 15 degC.
                        T = (airCalculator.standardTemperature(altitude / .3048) - 32.0) * 5. / 9;  //  Sets Temperature output to degC.
                    }
                    editText_Temperature.setText(f.format(T));
                }
            }
        });
/****************************************************************/
//  Adjust pressure for altitude and temperature
/****************************************************************/
        btn = (Button) view.findViewById(R.id.Environ_btnUncorrectNWS);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberFormat f;
                EditText editText_Pressure;

                // Unlike the two buttons above, this one also stores its result in the pressure
                // field. Pressing it twice feeds the first result back in as the next input.
                if (validateInputs()) {
                    f = NumberFormat.getInstance(Locale.US);
                    f.setMaximumFractionDigits(2);
                    editText_Pressure = (EditText) rootView.findViewById(R.id.Environ_EditPressureText);
                    if (displayUnits.equals("ENGLISH")) {    // display units are English.
                        pressure = airCalculator.pressureAtAltitude(pressure, altitude, temperature);
                    } else {    //  display units are metric.
                        double T = 9. * temperature / 5. + 32.;    //  deg Fahrenheit
                        // All three inputs are converted to English units (mBar to inHg, m to ft,
                        // degC to degF), and the result is scaled back to mBar.
                        pressure = airCalculator.pressureAtAltitude(pressure / 33.8639, altitude / .3048, T) * 33.8639;
                    }
                    editText_Pressure.setText(f.format(pressure));
                }
            }
        });
/****************************************************************/
//  Calculate Air Density And Set Necessary Fields For Display
/****************************************************************/
        btn = (Button) view.findViewById(R.id.Environ_btnShowResult);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double rho;
                NumberFormat f;
                NumberFormat fP;
                String s;
                TextView textView_AirDensityStd;
                TextView textView_AirDensityLocal;

                if (validateInputs()) {
                    // These formatters use the default locale, while the text boxes use Locale.US.
                    f = NumberFormat.getInstance();
                    f.setMaximumFractionDigits(3);
                    fP = NumberFormat.getInstance();
                    fP.setMaximumFractionDigits(5); //  format for US airDensity values
                    s = "";
                    textView_AirDensityLocal = (TextView) rootView.findViewById(R.id.Environ_AirDensityLocalTxt);
                    textView_AirDensityStd = (TextView) rootView.findViewById(R.id.Environ_AirDensityStdTxt);
                    // English density is shown with up to 5 fraction digits in lb/ft^3. Metric
                    // density is converted with 16.0185 (kg/m^3 per lb/ft^3) and shown with up to
                    // 3 digits.
                    if (displayUnits.equals("ENGLISH")) {    // display units are English.
                        rho = airCalculator.airDensity(pressure, temperature, relativeHumidity);
                        s = fP.format(rho);
                    } else {    //  display units are metric.
                        double t = temperature * 9. / 5. + 32.;
                        double p = pressure / 33.8639;
                        rho = airCalculator.airDensity(p, t, relativeHumidity) * 16.0185; //kg/m^3
                        s = f.format(rho);
                    }
                    textView_AirDensityLocal.setText(s);
                    // The density is kept in display units; savePreferences works out its own
                    // lb/ft^3 value and does not use this field.
                    localAirDensity = rho;
                }
            }
        });
/****************************************************************/
//  Reset Button is Pressed
/****************************************************************/
        btn = (Button) view.findViewById(R.id.Environ_btnEnvironReset);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores the standard sea-level values for the current unit system and
                // redraws the screen. Nothing is saved until Update is pressed, and the local
                // density text is left as it was.
                if (displayUnits.equals("ENGLISH")) {    // display units are English.
                    pressure = 29.92;  //  Sets pressure output to Hg.
                    temperature = 59;  //  Sets Temperature output to degF.
                    altitude = 0;  //  Sets Altitude output to Ft.
                    relativeHumidity = 0;
                    stdAirDensity = 0.07647;
                } else {    //  display units are metric.
                    pressure = 1013.2;  //  Sets pressure output to mBar.
                    temperature = 15;  //  Sets Temperature output to degC.
                    altitude = 0;  //  Sets Altitude output to m.
                    relativeHumidity = 0;
                    stdAirDensity = 1.2249;
                }
                updateDisplay();
            }
        });
/****************************************************************/
//  Update Button is Pressed
/****************************************************************/
        btn = (Button) view.findViewById(R.id.Environ_btnUpdateEnvironSetting);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only input that passes validation is saved. Because validateInputs has just
                // refreshed the fields, exactly what is on screen gets stored.
                if (validateInputs()) {
                    savePreferences();
                }
            }
        });
    }

    /**
     * Returns true only when all four boxes are non-empty, numeric and within range. As a side
     * effect it loads the parsed values into the shared fields. Each parse failure shows its own
     * toast, so several can appear at once.
     */
    private boolean validateInputs() {
        boolean ret_val;
        EditText editText_Pressure;
        EditText editText_Temperature;
        EditText editText_Altitude;
        EditText editText_RelativeHumidity;

        ret_val = true;

        editText_Pressure = (EditText) rootView.findViewById(R.id.Environ_EditPressureText);
        editText_Temperature = (EditText) rootView.findViewById(R.id.Environ_EditTemperatureText);
        editText_Altitude = (EditText) rootView.findViewById(R.id.Environ_EditAltitudeText);
        editText_RelativeHumidity = (EditText) rootView.findViewById(R.id.Environ_RelativeHumidityTxt);

        // matches("") is true only for a truly empty string. Whitespace-only text passes this
        // check and fails in the parse step below.
        if (editText_Pressure.getText().toString().matches("") || editText_Temperature.getText().toString().matches("") ||
                editText_Altitude.getText().toString().matches("") || editText_RelativeHumidity.getText().toString().matches("")) {
            Toast.makeText(getActivity(), "Fields cannot be left blank!", Toast.LENGTH_SHORT).show();
            ret_val = false;
        } else {
            try {
                // Commas are removed because updateDisplay formats with Locale.US grouping. For
                // example, a metric pressure of 1013.2 is shown as "1,013.2", and a 32000 ft
                // altitude as "32,000".
                Double.parseDouble(editText_Pressure.getText().toString().replace(",", ""));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Enter valid value for Pressure!", Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                ret_val = false;
            }
            try {
                // No comma is stripped from temperature and humidity. Their allowed ranges stay
                // below 1000, so their formatted text never contains a grouping separator.
                Double.parseDouble(editText_Temperature.getText().toString());
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Enter valid value for Temperature!", Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                ret_val = false;
            }
            try {
                Double.parseDouble(editText_Altitude.getText().toString().replace(",", ""));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Enter valid value for Altitude!", Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                ret_val = false;
            }
            try {
                Double.parseDouble(editText_RelativeHumidity.getText().toString());
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Enter valid value for Relative Humidity!", Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                ret_val = false;
            }
        }
        // The fields are assigned before the range checks, so they hold the new values even when
        // this method returns false.
        if (ret_val) {
            pressure = Double.valueOf(editText_Pressure.getText().toString().replace(",", ""));
            temperature = Double.valueOf(editText_Temperature.getText().toString());
            altitude = Double.valueOf(editText_Altitude.getText().toString().replace(",", ""));
            relativeHumidity = Double.valueOf(editText_RelativeHumidity.getText().toString());
            // The checks form an else-if chain, so only the first out-of-range value is reported.
            if (displayUnits.equals("ENGLISH")) {    // display units are English.
                if (temperature < -200 || temperature > 200) {
                    Toast.makeText(getActivity(), "Temperature must be between -200 and 200 degF!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                } else if (altitude < -200 || altitude > 32000) {
                    Toast.makeText(getActivity(), "Altitude must be between -200 and 32000 Ft!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                } else if (pressure < 20 || pressure > 40) {
                    Toast.makeText(getActivity(), "Pressure must be between 20 and 40 Hg!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                } else if (relativeHumidity < 0 || relativeHumidity > 100) {
                    Toast.makeText(getActivity(), "Relative Humidity must be between 0 and 100!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                }
            } else {    //  display units are metric.
                // These limits are roughly the English ones converted to metric. For example, −61
                // m ≈ −200 ft, 9750 m ≈ 32000 ft, 677 mBar ≈ 20 inHg and 1355 mBar ≈ 40 inHg.
                if (temperature < -130 || temperature > 100) {
                    Toast.makeText(getActivity(), "Temperature must be between -130 and 100 degC!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                } else if (altitude < -61 || altitude > 9750) {
                    Toast.makeText(getActivity(), "Altitude must be between -61 and 9750 m!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                } else if (pressure < 677 || pressure > 1355) {
                    Toast.makeText(getActivity(), "Pressure must be between 677 and 1355 mBar!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                } else if (relativeHumidity < 0 || relativeHumidity > 100) {
                    Toast.makeText(getActivity(), "Relative Humidity must be between 0 and 100!", Toast.LENGTH_SHORT).show();
                    ret_val = false;
                }
            }
        }

        return ret_val;
    }

    /**
     * Must run before updateDisplay and before any click, because displayUnits and the condition
     * fields are read by both.
     */
    private void loadPreferences() {
        SharedPreferences mSharedPreferences;

        mSharedPreferences = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);

        // This fragment reads DisplayUnits but never writes it.
        displayUnits = mSharedPreferences.getString("DisplayUnits", "ENGLISH");
        if (displayUnits.equals("ENGLISH")) {
            pressure = readDouble(mSharedPreferences, "PressureHg", 29.92); //  pressure output to Hg.
            temperature = readDouble(mSharedPreferences, "TempDegF", 59.0); //  Temperature output to degF.
            altitude = readDouble(mSharedPreferences, "AltitudeFt", 0.0); //  Altitude output to Ft.
            stdAirDensity = 0.07647;
        } else {
            // Stored English values are converted to metric on load. For example, the default
            // 29.92 inHg × 33.8639 ≈ 1013.2 mBar, and (59 − 32) × 5/9 = 15 degC.
            pressure = readDouble(mSharedPreferences, "PressureHg", 29.92) * 33.8639; //  pressure output to mBar.
            temperature = (readDouble(mSharedPreferences, "TempDegF", 59.0) - 32.) * 5. / 9.; //  Temperature output to degC.
            altitude = readDouble(mSharedPreferences, "AltitudeFt", 0.0) * .3048; //  Altitude output to meters.
            stdAirDensity = 1.2249;
        }
        // Humidity is a percentage in both unit systems, so it needs no conversion.
        relativeHumidity = readDouble(mSharedPreferences, "RelativeHumidityPercent", 0.0);
    }

    /**
     * Writes the current fields back under the same keys loadPreferences reads, always in English
     * units. It also stores a local air density in lb/ft^3 for other readers of the PREFERENCE
     * file.
     */
    private void savePreferences() {
        double rho;
        SharedPreferences.Editor editor;

        editor = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
        if (displayUnits.equals("ENGLISH")) {    // display units are English.
            putDouble(editor, "PressureHg", pressure);  //  Sets pressure output to Hg.
            putDouble(editor, "TempDegF", temperature);  //  Sets Temperature output to degF.
            putDouble(editor, "AltitudeFt", altitude);  //  Sets Altitude output to Ft.
            // Set local air density, same as for Eng units + non-standard, as entered:
            rho = airCalculator.airDensity(pressure, temperature, relativeHumidity);
            putDouble(editor, "AirDensityLocalLbPerCuFt", rho);
        } else {    //  display units are metric.
            // This reverses the metric conversion in loadPreferences. For example, 1013.2 mBar /
            // 33.8639 ≈ 29.92 inHg.
            putDouble(editor, "PressureHg", pressure / 33.8639);  //  Sets pressure output to Hg.
            putDouble(editor, "TempDegF", ((temperature * 9. / 5.) + 32.));  //Sets Temperature output to degF.
            putDouble(editor, "AltitudeFt", altitude / .3048);  //  Sets Altitude output to Ft.
            // Set local air density, same as for Eng units + non-standard, as entered:
            double t = temperature * 9. / 5. + 32.;
            double p = pressure / 33.8639;
            // The density is left in lb/ft^3 (not multiplied by 16.0185), so the stored value has
            // the same units whichever display mode is active.
            rho = airCalculator.airDensity(p, t, relativeHumidity);
            putDouble(editor, "AirDensityLocalLbPerCuFt", rho);
        }
        putDouble(editor, "RelativeHumidityPercent", relativeHumidity);
        // commit() writes synchronously before the toast is shown.
        editor.commit();
        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the shared fields into the text boxes and sets the unit labels and the
     * standard-density text. It changes no field, so it can be called after a load or a reset.
     */
    private void updateDisplay() {
        String s;
        EditText editText_Pressure;
        EditText editText_Temperature;
        EditText editText_Altitude;
        EditText editText_RelativeHumidity;
        TextView textView_PressureBanner;
        TextView textView_TemperatureBanner;
        TextView textView_AltitudeBanner;
        TextView textView_AirDensityLocalBanner;
        TextView textView_AirDensityStdBanner;
        TextView textView_AirDensityStd;
        NumberFormat f;
        NumberFormat fP;
        NumberFormat fT;

        // This formatter uses the default locale, while the four formatters below use Locale.US so
        // their output matches the comma-stripping parse in validateInputs.
        f = NumberFormat.getInstance();
        f.setMaximumFractionDigits(5);  //  format for US airDensity values
        fP = NumberFormat.getInstance(Locale.US);
        fP.setMaximumFractionDigits(2);
        fT = NumberFormat.getInstance(Locale.US);
        fT.setMaximumFractionDigits(1);
        NumberFormat fAlt = NumberFormat.getInstance(Locale.US);
        // With zero fraction digits, altitude and humidity are rounded on display. For example,
        // 304.8 m is shown as "305", and validateInputs will then read back 305.
        fAlt.setMaximumFractionDigits(0);

/**************************************************************/
//                  Update EditText items.
/**************************************************************/
        editText_Pressure = (EditText) rootView.findViewById(R.id.Environ_EditPressureText);
        editText_Temperature = (EditText) rootView.findViewById(R.id.Environ_EditTemperatureText);
        editText_Altitude = (EditText) rootView.findViewById(R.id.Environ_EditAltitudeText);
        editText_RelativeHumidity = (EditText) rootView.findViewById(R.id.Environ_RelativeHumidityTxt);

        editText_Pressure.setText(fP.format(pressure));
        editText_Temperature.setText(fT.format(temperature));
        editText_Altitude.setText(fAlt.format(altitude));
        editText_RelativeHumidity.setText(fAlt.format(relativeHumidity));

/**************************************************************/
//                Update TextView banner items.
/**************************************************************/
        textView_PressureBanner = (TextView) rootView.findViewById(R.id.Environ_PressureBannerTxt);
        textView_TemperatureBanner = (TextView) rootView.findViewById(R.id.Environ_TemperatureBannerTxt);
        textView_AltitudeBanner = (TextView) rootView.findViewById(R.id.Environ_AltitudeBannerTxt);
        textView_AirDensityLocalBanner = (TextView) rootView.findViewById(R.id.Environ_AirDensityLocalBannerTxt);
        textView_AirDensityStdBanner = (TextView) rootView.findViewById(R.id.Environ_AirDensityStdBannerTxt);
        textView_AirDensityStd = (TextView) rootView.findViewById(R.id.Environ_AirDensityStdTxt);

        s = "";
        if (displayUnits.equals("ENGLISH")) {    // display units are English.
            textView_PressureBanner.setText("Atmospheric Press (inHg): ");
            textView_TemperatureBanner.setText("Temperature (degF): ");
            textView_AltitudeBanner.setText("Altitude (Ft): ");
            textView_AirDensityLocalBanner.setText("Air Density Local Cond(Lbs/Ft^3): ");
            textView_AirDensityStdBanner.setText("Air Density Std Cond(Lbs/Ft^3): ");
            s = f.format(stdAirDensity);
        } else {    //  display units are metric.
            textView_PressureBanner.setText("Atmospheric Press (mBar): ");
            textView_TemperatureBanner.setText("Temperature (degC): ");
            textView_AltitudeBanner.setText("Altitude (m): ");
            textView_AirDensityLocalBanner.setText("Air Density Local Cond(Kg/m^3): ");
            textView_AirDensityStdBanner.setText("Air Density Std Cond(Kg/m^3): ");
            // Metric standard density goes through the two-digit formatter, so 1.2249 is shown as
            // "1.22". The English value uses f, so 0.07647 keeps all five digits.
            s = fP.format(stdAirDensity);
        }
        textView_AirDensityStd.setText(s);

    }

    // Convert double to SharedPreference editor data type long.
    SharedPreferences.Editor putDouble(final SharedPreferences.Editor edit, final String key, final double value) {
        // SharedPreferences has no double type, so the exact 64-bit pattern of the double is
        // stored as a long.
        return edit.putLong(key, Double.doubleToRawLongBits(value));
    }

    // Convert long stored in SharedPreferences to double.
    double readDouble(final SharedPreferences prefs, final String key, double def) {
        // The default is returned only when the key is absent; otherwise the stored long bits are
        // turned back into the exact double.
        return !prefs.contains(key) ? def : Double.longBitsToDouble(prefs.getLong(key, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // rootView must be set first, because loadPreferences is followed by updateDisplay and the
        // listeners, which all look up views through it.
        rootView = inflater.inflate(R.layout.fragment_environment, container, false);

        loadPreferences();
        updateDisplay();
        setupListeners(rootView);
        // The calculator is created after the listeners are wired, but before any click can reach
        // a handler that uses it.
        airCalculator = new AtmosphereCalc();

       return rootView;
    }
}
