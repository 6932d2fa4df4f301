/*
 * Shows a searchable country list in a dialog and reports the tapped country to the listener. The
 * same list also answers lookups by the user's own country and by dial code. The static list is
 * built lazily on first use and then shared by every instance. Each dialog keeps its own filtered
 * copy in shown, which the adapter reads and search rebuilds on each text change. Set the listener
 * before the user taps a row; without one, a tap does nothing.
 */
package com.ralritix.countrypic;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralritix.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Dialog listing every country with its dial code, searchable by name or dial code. The list is
 * built once from the ISO country codes and libphonenumber's dial codes; the maximum phone length
 * of a country is the length of libphonenumber's example mobile number for it. All countries share
 * one placeholder flag.
 */
public class CountryPicker extends DialogFragment {

    /**
     * Argument key under which newInstance stores the title that onCreateView reads back.
     */
    private static final String TITLE = "dialogTitle";
    /**
     * Built only inside getAllCountries, already sorted by display name, and never rebuilt once
     * set.
     */
    private static List<Country> allCountries;
    /**
     * The rows on screen right now. ListView positions index into this list, so each change to it
     * must be followed by notifyDataSetChanged.
     */
    private final List<Country> shown = new ArrayList<>();
    private CountryPickerListener listener;
    private BaseAdapter adapter;

    /**
     * The title travels in the fragment arguments, so it is still there when the system recreates
     * the dialog.
     */
    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized, so two threads calling it for the first time cannot build the list twice.
     * Every later call returns the cached list.
     */
    private static synchronized List<Country> getAllCountries() {
        if (allCountries == null) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            List<Country> countries = new ArrayList<>();
            for (String code : Locale.getISOCountries()) {
                // Regions without libphonenumber metadata are skipped, so they never show up in
                // the picker or in either lookup.
                if (!phoneUtil.getSupportedRegions().contains(code)) continue;
                int dialCode = phoneUtil.getCountryCodeForRegion(code);
                Phonenumber.PhoneNumber example = phoneUtil.getExampleNumberForType(code, PhoneNumberUtil.PhoneNumberType.MOBILE);
                // Falls back to the region's general example when it has no mobile example. For
                // example, a national example of 7400123456 gives maxDigits 10.
                if (example == null) example = phoneUtil.getExampleNumber(code);
                // 15 digits is the longest number the international format allows.
                int maxDigits = example == null ? 15 : String.valueOf(example.getNationalNumber()).length();
                // The display name follows the device's default locale, so sorting and name search
                // use the current language.
                countries.add(new Country(code, new Locale("", code).getDisplayCountry(), "+" + dialCode,
                        R.drawable.country_flag_placeholder, maxDigits));
            }
            // A Collator orders names by the locale's rules, so accented names sort next to their
            // base letters rather than after all plain ones.
            final Collator collator = Collator.getInstance();
            Collections.sort(countries, new Comparator<Country>() {
                @Override
                public int compare(Country a, Country b) {
                    return collator.compare(a.getName(), b.getName());
                }
            });
            // Published only after sorting, so a caller never sees a half-built list.
            allCountries = countries;
        }
        return allCountries;
    }

    /**
     * The country of the SIM, else of the network, else of the device locale; null if none is in
     * the list.
     */
    public Country getUserCountryInfo(Context context) {
        // With no telephony service, iso starts out empty and the lookup falls through to the
        // device locale.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephony == null ? "" : telephony.getSimCountryIso();
        if ((iso == null || iso.isEmpty()) && telephony != null) iso = telephony.getNetworkCountryIso();
        // The locale country can also be empty; then no code matches and the method returns null.
        // A lowercase SIM value such as "gb" still matches "GB" through equalsIgnoreCase.
        if (iso == null || iso.isEmpty()) iso = Locale.getDefault().getCountry();
        for (Country country : getAllCountries()) {
            if (country.getCode().equalsIgnoreCase(iso)) return country;
        }
        return null;
    }

    /**
     * The flag of the first country with this dial code ("+44" or "44"), or 0 if none has it.
     */
    public int getCountryFlagFromDialCode(String dialCode) {
        // "44" becomes "+44". Several countries can share a dial code, and the first one in name
        // order wins.
        String wanted = dialCode.startsWith("+") ? dialCode : "+" + dialCode;
        for (Country country : getAllCountries()) {
            if (country.getDialCode().equals(wanted)) return country.getFlag();
        }
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_picker, container, false);
        TextView tvTitle = view.findViewById(R.id.tvCountryPickerTitle);
        tvTitle.setText(getArguments() == null ? null : getArguments().getString(TITLE));
        // Refilled from the full list each time the view is created, so a new view starts
        // unfiltered.
        shown.clear();
        shown.addAll(getAllCountries());
        ListView lvCountries = view.findViewById(R.id.lvCountries);
        // search calls notifyDataSetChanged on this adapter. It is assigned before the text
        // watcher is added, so search never finds it null.
        adapter = new CountryAdapter();
        lvCountries.setAdapter(adapter);
        lvCountries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered shown list, not the full list.
                Country country = shown.get(position);
                if (listener != null)
                    listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(), country.getFlag(), country.getMax_digits());
            }
        });
        EditText etSearch = view.findViewById(R.id.etCountrySearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased in the same locale as the names, so the name match
                // ignores case. The dial-code match is a plain substring: "44" matches "+44". An
                // empty query matches every country, which restores the full list.
                search(s.toString().trim().toLowerCase(Locale.getDefault()));
            }
        });
        return view;
    }

    /**
     * Rebuilds from the full list each time rather than narrowing the last result, so deleting
     * characters widens the list again.
     */
    private void search(String query) {
        shown.clear();
        for (Country country : getAllCountries()) {
            if (country.getName().toLowerCase(Locale.getDefault()).contains(query) || country.getDialCode().contains(query))
                shown.add(country);
        }
        adapter.notifyDataSetChanged();
    }

    private class CountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Country getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows get their flag, name and dial code overwritten, so no old values are
            // left showing.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.country_picker_row, parent, false);
            Country country = shown.get(position);
            ((ImageView) row.findViewById(R.id.ivCountryRowFlag)).setImageResource(country.getFlag());
            ((TextView) row.findViewById(R.id.tvCountryRowName)).setText(country.getName());
            ((TextView) row.findViewById(R.id.tvCountryRowDialCode)).setText(country.getDialCode());
            return row;
        }
    }
}
