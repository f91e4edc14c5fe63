// Stand-in for the CountryCodePicker library (com.rilixtech), which no registry serves: shows the
// selected country's dialling code; a tap opens a searchable list of the countries in the app's
// country strings (app.countries.CountryResources) and the choice is reported to a listener. The
// registered phone number is checked for the selected country with libphonenumber.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.countries.CountryResources;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private final List<Country> countries;
    private Country selected;
    private TextView phoneNumberView;
    private boolean hintEnabled = true;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        countries = loadCountries(context);
        Country byLocale = find(Locale.getDefault().getCountry());
        select(byLocale != null ? byLocale : countries.isEmpty() ? null : countries.get(0), false);
        setOnClickListener(v -> showList());
    }

    /** Each country is a name/code/number triple of string ids in CountryResources, sorted by name. */
    private static List<Country> loadCountries(Context context) {
        List<Country> list = new ArrayList<>();
        try {
            for (Field f : CountryResources.class.getFields()) {
                String field = f.getName();
                if (!field.startsWith("country_") || !field.endsWith("_name")) {
                    continue;
                }
                String stem = field.substring(0, field.length() - "_name".length());
                int code, number;
                try {
                    code = CountryResources.class.getField(stem + "_code").getInt(null);
                    number = CountryResources.class.getField(stem + "_number").getInt(null);
                } catch (NoSuchFieldException notATriple) {
                    continue;
                }
                list.add(new Country(context.getString(code), context.getString(number),
                        context.getString(f.getInt(null))));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    private Country find(String iso) {
        for (Country c : countries) {
            if (c.getNameCode().equalsIgnoreCase(iso)) {
                return c;
            }
        }
        return null;
    }

    private void select(Country country, boolean notify) {
        if (country == null) {
            return;
        }
        selected = country;
        setText("+" + country.getPhoneCode() + " " + country.getNameCode().toUpperCase(Locale.ROOT));
        applyHint();
        if (notify && listener != null) {
            listener.onCountrySelected(country);
        }
    }

    private void showList() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(context);
        search.setHint(CountryResources.search_hint);
        search.setSingleLine(true);
        ListView listView = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText(CountryResources.no_result_found);
        empty.setVisibility(View.GONE);
        ArrayAdapter<Country> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<>(countries));
        listView.setAdapter(adapter);
        listView.setEmptyView(empty);
        content.addView(search);
        content.addView(empty);
        content.addView(listView);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(CountryResources.select_country)
                .setView(content).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            select(adapter.getItem(position), true);
            dialog.dismiss();
        });
        dialog.show();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /** The text view whose number isValid() checks, and which gets an example number as hint. */
    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberView = textView;
        applyHint();
    }

    public void enableHint(boolean enable) {
        hintEnabled = enable;
        applyHint();
    }

    private void applyHint() {
        if (!hintEnabled || phoneNumberView == null || selected == null) {
            return;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber example = util.getExampleNumber(selected.getNameCode().toUpperCase(Locale.ROOT));
        if (example != null) {
            phoneNumberView.setHint(util.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        }
    }

    /** When enabled, selects the country of the device's time zone, if it has one in the list. */
    public void enableSetCountryByTimeZone(boolean enable) {
        if (enable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Country country = find(android.icu.util.TimeZone.getRegion(TimeZone.getDefault().getID()));
                if (country != null) {
                    select(country, false);
                }
            } catch (IllegalArgumentException unknownZone) {
                // A zone ICU does not know keeps the current country.
            }
        }
    }

    public String getSelectedCountryCode() {
        return selected == null ? "" : selected.getPhoneCode();
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + getSelectedCountryCode();
    }

    /** Whether the registered number is a valid phone number of the selected country. */
    public boolean isValid() {
        if (phoneNumberView == null || selected == null) {
            return false;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(phoneNumberView.getText().toString(),
                    selected.getNameCode().toUpperCase(Locale.ROOT));
            return util.isValidNumberForRegion(number, selected.getNameCode().toUpperCase(Locale.ROOT));
        } catch (NumberParseException e) {
            return false;
        }
    }
}
