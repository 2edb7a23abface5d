/*
 * Lets the user set how often range output rows are produced and the maximum range, with labels in
 * yards, feet or meters. onCreateView loads the saved values, shows them, and wires one Update
 * button. That button runs validateInputs, which parses the two boxes into the shared fields, then
 * savePreferences stores them. The numbers are saved as entered; the unit setting changes only the
 * labels.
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

import java.text.NumberFormat;
import java.util.Locale;

public class RangeFragment extends Fragment {
    View rootView;

    /**
     * Both values are held as plain integers in whatever unit rangeUnits names.
     */
    int rangeInterval;
    int maxRange;

    /**
     * Any value other than "YARDS" or "FEET" gets meter labels. This fragment reads the value but
     * never writes it.
     */
    String rangeUnits; //Range Units: Yards, Feet, or Meters

    /**
     * Returns true only when both boxes hold integers in range, and it loads them into the shared
     * fields as a side effect.
     */
    private boolean validateInputs() {
        boolean ret_val;
        EditText editText_RangeInterval;
        EditText editText_MaxRange;

        ret_val = true;

        editText_RangeInterval = (EditText) rootView.findViewById(R.id.Range_editTextOutputRangeInterval);
        editText_MaxRange = (EditText) rootView.findViewById(R.id.Range_editTextMaxOutputRange);

        if (editText_RangeInterval.getText().toString().matches("") || editText_MaxRange.getText().toString().matches("")) {
            Toast.makeText(getActivity(), "Fields cannot be left blank!", Toast.LENGTH_SHORT).show();
            ret_val = false;
        } else {
            try {
                // Commas are removed because updateDisplay formats with Locale.US grouping, so a
                // maximum of 4000 is shown as "4,000".
                Integer.parseInt(editText_RangeInterval.getText().toString().replace(",", ""));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Enter valid value for Range Output Interval!", Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                ret_val = false;
            }
            try {
                Integer.parseInt(editText_MaxRange.getText().toString().replace(",", ""));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Enter valid value for Maximum Range!", Toast.LENGTH_SHORT).show();
                Log.e("Parse Exception", e.getLocalizedMessage());
                ret_val = false;
            }
        }
        if (ret_val) {
            rangeInterval= Integer.valueOf(editText_RangeInterval.getText().toString().replace(",", ""));
            maxRange = Integer.valueOf(editText_MaxRange.getText().toString().replace(",", ""));
            // The interval is checked first, and the else-if keeps the division below from running
            // with a zero interval.
            if(rangeInterval < 1 || rangeInterval > 1000) {
                Toast.makeText(getActivity(), "Output Interval must be between 1 and 1000!", Toast.LENGTH_SHORT).show();
                ret_val = false;
            }
            else if(maxRange > 4000 || maxRange < 10 || (maxRange/rangeInterval) > 100) {
                Toast.makeText(getActivity(), "10 <= MaxRange <= 4000 and MaxRange/OutputInterval < 100!", Toast.LENGTH_SHORT).show();
                ret_val = false;
            }
        }

        return ret_val;
    }

    private void loadPreferences() {
        SharedPreferences mSharedPreferences;

        mSharedPreferences = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        rangeUnits = mSharedPreferences.getString("RangeUnits", "YARDS");

        // The defaults of 50 and 500 are used only when the keys are absent from the PREFERENCE
        // file.
        rangeInterval = mSharedPreferences.getInt("RangeInterval", 50);
        maxRange = mSharedPreferences.getInt("MaxRange", 500);
    }

    /**
     * Only the two integers are written; commit() finishes before the toast is shown.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor;

        editor = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();

        editor.putInt("RangeInterval", rangeInterval);
        editor.putInt("MaxRange", maxRange);
        editor.commit();
        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_SHORT).show();
    }

    private void updateDisplay() {
        EditText editText_RangeInterval;
        EditText editText_MaxRange;
        TextView textView_RangeIntervalPrompt;
        TextView textView_MaxRangePrompt;

        String s;
        NumberFormat fT = NumberFormat.getInstance(Locale.US);
        fT.setMaximumFractionDigits(0);

/**************************************************************/
//                  Update Display Prompts.
/**************************************************************/
        textView_RangeIntervalPrompt = (TextView) rootView.findViewById(R.id.TRange_textViewOutputRangeIntPrompt);
        textView_MaxRangePrompt = (TextView) rootView.findViewById(R.id.Range_textViewMaxOutputRangePrompt);
        editText_RangeInterval = (EditText) rootView.findViewById(R.id.Range_editTextOutputRangeInterval);
        editText_MaxRange = (EditText) rootView.findViewById(R.id.Range_editTextMaxOutputRange);

        // With zero fraction digits and Locale.US, large values gain grouping commas, which
        // validateInputs strips again.
        editText_RangeInterval.setText(fT.format(rangeInterval));
        editText_MaxRange.setText(fT.format(maxRange));

        s = "";
        if (rangeUnits.equals("YARDS")) {
            textView_RangeIntervalPrompt.setText("Range Output Interval(Yds): ");
            s = "Maximum Range(Yds): ";
        } else if (rangeUnits.equals("FEET")) {
            textView_RangeIntervalPrompt.setText("Range Output Interval(Ft): ");
            s = "Maximum Range(Ft): ";
        } else {
            textView_RangeIntervalPrompt.setText("Range Output Interval(M): ");
            s = "Maximum Range(M): ";
        }
        textView_MaxRangePrompt.setText(s);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.fragment_range, container, false);
        // rootView must be set before loadPreferences and updateDisplay run, because updateDisplay
        // looks up its views through it.
        loadPreferences();
        updateDisplay();
        Button btn = (Button) rootView.findViewById(R.id.Range_btnUpdate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    savePreferences();
                }
            }
        });

        return rootView;
    }
}
