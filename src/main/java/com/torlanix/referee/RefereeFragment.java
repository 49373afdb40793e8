/*
 * Loads the store list when the screen resumes with none shown, fetches a tapped store's employees
 * when the employee column is on, and posts the chosen store, optional employee and trimmed cell
 * phone on submit. Every network call is registered through addDisposable with a SafeSubscriber,
 * and its callbacks update the progress bar, the adapters and the selection fields directly.
 * selectedLocation and selectedEmployee hold the selection: a store tap resets the employee, and
 * submit copies both before sending. All results are reported through one dialog helper, which can
 * also close the screen.
 */
package com.torlanix.referee;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.referee.RefereeEmployeeList;
import com.torlanix.data.model.referee.RefereeEmployeeListInfo;
import com.torlanix.data.model.referee.RefereeInsert;
import com.torlanix.data.model.referee.RefereeLocationList;
import com.torlanix.data.model.referee.RefereeLocationListInfo;
import com.torlanix.module.base.location.LocationTracker;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.storage.LoginPreferences;
import com.torlanix.notifysetting.NotifyPreferences;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sets the member's referee: a store, and when the shop shows the employee column, one of that
 * store's employees. Stores are sorted nearest first when location is available. A saved referee
 * is kept in the notify preferences, which the settings row and the sidebar read.
 */
public class RefereeFragment extends DisposableActivity {

    /**
     * Set once in onCreate from the fragment arguments; when false, no employee request is made
     * and this code never makes the employee list visible.
     */
    private boolean showEmployees;

    private RefereeLocationAdapter locationAdapter;
    /**
     * Backs the employee adapter and is cleared and refilled in place; once a store's employees
     * arrive, index 0 is the heading row, so real employees start at index 1.
     */
    private ArrayList<RefereeEmployeeListInfo> employees = new ArrayList<>();
    private RefereeEmployeeAdapter employeeAdapter;

    private ListView employeeList;
    private EditText cellPhoneView;
    private ProgressBar progressBar;

    /**
     * The store the last tap picked; it stays null until then, and submit refuses to send while it
     * is null.
     */
    private RefereeLocationListInfo selectedLocation;
    /**
     * Optional: it stays null when the employee column is hidden, after each store change, or when
     * only the heading row was tapped, and submit then sends no employee id.
     */
    private RefereeEmployeeListInfo selectedEmployee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments count as false, so the screen then handles stores only.
        showEmployees = getArguments() != null && getArguments().getBoolean("com.torlanix.isshow.worker", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.referee_fragment, container, false);
        progressBar = (ProgressBar) view.findViewById(AppResources.IdRes2.referee_progressbar);
        cellPhoneView = (EditText) view.findViewById(AppResources.IdRes2.referee_cellphone);
        // The cell phone field starts with the logged-in member's stored number and can be edited
        // before submit.
        cellPhoneView.setText(new LoginPreferences(getActivity()).getCellPhone());

        locationAdapter = new RefereeLocationAdapter(getActivity());
        ListView locationList = (ListView) view.findViewById(AppResources.IdRes2.referee_location_listview);
        locationList.setAdapter(locationAdapter);
        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Title rows are headings, not stores.
                if (locationAdapter.getItemViewType(position) == 0) {
                    return;
                }
                selectLocation(position);
            }
        });

        employeeAdapter = new RefereeEmployeeAdapter(getActivity(), employees);
        employeeList = (ListView) view.findViewById(AppResources.IdRes2.referee_employee_listview);
        employeeList.setAdapter(employeeAdapter);
        // Single choice mode marks one row at a time; selectLocation clears the mark when the
        // store changes.
        employeeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        employeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Position 0 is the heading added in loadEmployees, so tapping it keeps the
                // previous choice; with a heading and three employees, position 2 picks the second
                // employee of the server's list.
                if (position > 0) {
                    selectedEmployee = employees.get(position);
                }
            }
        });

        view.findViewById(AppResources.IdRes2.referee_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(AppResources.StringRes2.referee);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending requests are dropped in onStop, so the list is loaded again while it is empty.
        if (locationAdapter.getCount() == 0) {
            loadLocations();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
    }

    private void loadLocations() {
        // The bar is hidden again in both onNext and onError, so every outcome clears it.
        progressBar.setVisibility(View.VISIBLE);
        addDisposable(TorlaNixApiClient.fetchRefereeLocationList(24096)
                .subscribeWith(new SafeSubscriber<RefereeLocationList>() {
                    @Override
                    public void onNext(RefereeLocationList result) {
                        progressBar.setVisibility(View.GONE);
                        // Only the API0001 code with non-null Data counts as success; any other
                        // answer shows the server's message, or the generic failure text when that
                        // message is empty.
                        if (ApiCode.API0001.toString().equals(result.ReturnCode) && result.Data != null) {
                            showLocations(result.Data);
                        } else {
                            showMessage(result.Message, false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        progressBar.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * With location available the nearest store gets its own section above all the others;
     * otherwise the stores keep the server's order under one heading.
     */
    private void showLocations(ArrayList<RefereeLocationListInfo> stores) {
        ArrayList<RefereeLocationListInfo> rows = new ArrayList<>();
        LocationTracker tracker = LocationTracker.getInstance();
        // All three conditions must hold; an empty store list skips sorting because stores.get(0)
        // would have no element to take.
        if (FeatureFlags.hasLbs() && tracker.isLocationEnabled() && !stores.isEmpty()) {
            Location here = tracker.getLocation();
            // The sort reorders the server's list itself, using a comparator built from the
            // current latitude and longitude.
            Collections.sort(stores, new LocationDistanceComparator(here.getLatitude(), here.getLongitude()));
            // For stores sorted to B, A, C, the rows become nearest heading, B, all-stores
            // heading, A, C: five rows, two of them headings.
            rows.add(titleRow(getString(AppResources.StringRes2.referee_nearest_store)));
            rows.add(stores.get(0));
            rows.add(titleRow(getString(AppResources.StringRes2.referee_all_stores)));
            rows.addAll(stores.subList(1, stores.size()));
        } else {
            // An empty result still yields this one heading row, so the adapter count is 1 and
            // onResume will not request the list again.
            rows.add(titleRow(getString(AppResources.StringRes2.referee_all_stores)));
            rows.addAll(stores);
        }
        locationAdapter.setLocations(rows, false);
    }

    private RefereeLocationListInfo titleRow(String title) {
        // A heading is a bare info object whose only content is the title in Name.
        RefereeLocationListInfo row = new RefereeLocationListInfo();
        row.Name = title;
        return row;
    }

    private void selectLocation(int position) {
        selectedLocation = (RefereeLocationListInfo) locationAdapter.getItem(position);
        // The highlight uses the tapped adapter position, with headings counted.
        locationAdapter.setHighlightPosition(position);
        locationAdapter.notifyDataSetChanged();

        // The previous store's employee, list mark and rows are cleared first, so an employee of
        // the old store is not carried over to the new one.
        selectedEmployee = null;
        employees.clear();
        employeeList.clearChoices();
        employeeAdapter.notifyDataSetChanged();
        if (showEmployees) {
            loadEmployees(selectedLocation);
        }
    }

    private void loadEmployees(final RefereeLocationListInfo location) {
        // The store id is narrowed to int for the request, and the store object itself is captured
        // so the answer can be matched against the current selection.
        addDisposable(TorlaNixApiClient.fetchRefereeEmployeeList(24096, (int) location.Id)
                .subscribeWith(new SafeSubscriber<RefereeEmployeeList>() {
                    @Override
                    public void onNext(RefereeEmployeeList result) {
                        // A late answer for a store that is no longer selected is dropped.
                        if (location != selectedLocation || result.Data == null
                                || !ApiCode.API0001.toString().equals(result.ReturnCode)) {
                            // When the code fails, the list simply stays empty: no message is
                            // shown, and this request never used the progress bar.
                            return;
                        }
                        // The first row of the employee list is its heading.
                        RefereeEmployeeListInfo title = new RefereeEmployeeListInfo();
                        title.FullName = getString(AppResources.StringRes2.referee_choose_employee, location.Name);
                        employees.add(title);
                        employees.addAll(result.Data);
                        // The list becomes visible only once a store's employees have arrived.
                        employeeList.setVisibility(View.VISIBLE);
                        employeeAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void submit() {
        if (selectedLocation == null) {
            showMessage(getString(AppResources.StringRes2.referee_choose_store), false);
            return;
        }
        // The selection is copied into finals so the preferences saved on success name what was
        // actually sent, even if another store is tapped while the request runs.
        final RefereeLocationListInfo location = selectedLocation;
        final RefereeEmployeeListInfo employee = selectedEmployee;
        Integer employeeId = employee != null ? (int) employee.Id : null;
        // Surrounding spaces are trimmed, but an empty number is still sent as it is.
        String cellPhone = cellPhoneView.getText().toString().trim();

        progressBar.setVisibility(View.VISIBLE);
        // The chosen store's id goes in the vipId field; isCoverage false keeps a referee the
        // server already holds.
        addDisposable(TorlaNixApiClient.insertReferee(cellPhone, 24096, (int) location.Id, employeeId, false)
                .subscribeWith(new SafeSubscriber<RefereeInsert>() {
                    @Override
                    public void onNext(RefereeInsert result) {
                        progressBar.setVisibility(View.GONE);
                        if (ApiCode.API0001.toString().equals(result.ReturnCode)) {
                            // The store name and the employee name are written only on success;
                            // with no employee, an empty string is stored.
                            NotifyPreferences preferences = new NotifyPreferences(getActivity());
                            preferences.setNewRefereeStore(location.Name);
                            preferences.setNewRefereeName(employee != null ? employee.FullName : "");
                            // Passing true makes dismissing the dialog leave the screen.
                            showMessage(result.Message, true);
                        } else {
                            showMessage(result.Message, false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        progressBar.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * After a saved referee, dismissing the message leaves the screen.
     */
    private void showMessage(String message, final boolean leave) {
        // Callbacks can arrive after the fragment is detached; with no activity there is nothing
        // to build a dialog on, so the message is dropped.
        if (getActivity() == null) {
            return;
        }
        if (message == null || message.isEmpty()) {
            // An empty server message falls back to the saved text on success and to the failed
            // text otherwise.
            message = getString(leave ? AppResources.StringRes2.referee_saved : AppResources.StringRes2.referee_failed);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(AppResources.StringRes2.referee)
                .setMessage(message)
                .setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The activity is checked again because the button can be pressed after
                        // the fragment has been detached.
                        if (leave && getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                })
                .show();
    }
}
