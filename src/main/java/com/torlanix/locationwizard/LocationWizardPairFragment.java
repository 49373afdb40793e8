/*
 * Drives a pairing screen that ranges for nearby beacons and, when a beacon with the expected UUID
 * is immediate or near and member info has loaded, sends a bind request carrying the member code
 * shown on screen. Start-up runs onCreate (beacon parser and region), onCreateView (views and
 * member fetch), onActivityCreated (the Bluetooth check, which either asks to enable Bluetooth or
 * starts a one-second timer) and onStart (sticky EventBus registration and the beacon service
 * bind, whose connect callback starts ranging). The timer counts ticks only while scanEnabled is
 * set; from the fifth tick on it posts a sticky connect or disconnect event chosen by beaconBound,
 * and the main-thread handler clears scanEnabled and shows success or failure. Lifecycle methods
 * and sliding-menu events toggle scanEnabled and reset the tick count, so the countdown restarts
 * when the screen is shown again.
 */
package com.torlanix.locationwizard;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.locationwizard.LocationWizardBeaconInfoRoot;
import com.torlanix.data.model.locationwizard.LocationWizardMemberInfoRoot;
import com.torlanix.event.LocationWizardConnectEvent;
import com.torlanix.event.SlidingMenuCloseEvent;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.GifMovieView;
import com.torlanix.ui.drawable.RoundRectDrawable;
import com.torlanix.util.DeliveryTiming;

import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class LocationWizardPairFragment extends DisposableActivity implements BeaconConsumer {

    /**
     * Taken from the application in onCreate; bound in onStart and unbound in stopRanging.
     */
    private BeaconManager beaconManager;
    /**
     * Built with no identifiers, so ranging reports beacons of every UUID, major and minor; the
     * UUID match happens in the range callback.
     */
    private Region region;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Five seconds, used only as the background pause between scan cycles; the pairing timeout
     * uses its own tick count.
     */
    private static final long scanInterval = DateUtils2.secondsToMillis(5L);
    private static final int whiteColor = Color.parseColor("#FFFFFF");
    private TextView memberCodeText;
    private TextView memberCellPhoneText;
    private TextView pairText;
    private TextView tellStaffText;
    private Button navigateHomeButton;
    private ImageView shopMatchImage;
    private ImageView notSupportImage;
    private GifMovieView gifView;

    /**
     * Set by the String event handler and cleared by the menu-close handler; while it is set,
     * onStart and onResume do not re-enable scanning.
     */
    private boolean menuOpened;
    /**
     * Null until the timeout dialog is shown; isDialogShowing tests only this reference, not
     * whether the dialog is still on screen.
     */
    private AlertDialog timeoutDialog;
    /**
     * Number of one-second ticks counted while scanEnabled is set.
     */
    private int totalTime = 0;
    /**
     * Set when the connect event arrives; from then on no handler re-enables scanning.
     */
    private boolean connected = false;
    /**
     * Read by the timer task on the timer thread and written on the main thread; the timer keeps
     * firing either way and only the counting stops.
     */
    private boolean scanEnabled = false;
    /**
     * Set by a successful bind response; the timeout tick reads it to choose between the connect
     * and disconnect events.
     */
    private boolean beaconBound = false;
    /**
     * Reset in onCreateView before each fetch and set by handleMemberInfo on success.
     */
    private boolean memberInfoLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beaconManager = ((TorlaNixApp) this.getActivity().getApplication())
                .getBeaconManager();
        // iBeacon layout
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // Sets only the pause between background scan cycles; the parser added above lets ranging
        // read the first, second and third identifiers used as UUID, major and minor in the range
        // callback.
        beaconManager.setBackgroundBetweenScanPeriod(scanInterval);
        region = new Region("myRangingUniqueId", null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                AppResources.LayoutRes.location_wizard_coupon_pair, container, false);

        memberCodeText = (TextView) rootView.findViewById(AppResources.IdRes2.memberCode);

        memberCellPhoneText = (TextView) rootView.findViewById(AppResources.IdRes2.memberCellPhone);

        pairText = (TextView) rootView.findViewById(AppResources.IdRes2.location_wizard_pair);

        tellStaffText = (TextView) rootView.findViewById(AppResources.IdRes2.tell_staff);

        navigateHomeButton = (Button) rootView.findViewById(AppResources.IdRes2.navigateToHome);

        shopMatchImage = (ImageView) rootView.findViewById(AppResources.IdRes2.location_wizard_shop_match);

        notSupportImage = (ImageView) rootView.findViewById(AppResources.IdRes2.location_wizard_not_support);

        gifView = (GifMovieView) rootView.findViewById(AppResources.IdRes2.location_wizard_gif_view);

        ViewTintUtils.setTextColorPair(navigateHomeButton, ThemeColors.getPrimaryButtonFontColor(), ThemeColors.getPrimaryButtonFontColor());

        ViewTintUtils.setBackgroundLayerColor(rootView.findViewById(AppResources.IdRes2.bg_location_wizard),
                AppResources.IdRes2.bg_location_wizard_item, ThemeColors.getGlobalBodyBackgroundColor());

        // Must run after the member views are found, since it sets their backgrounds.
        styleRoundedBackgrounds();
        // Cleared before the fetch so the range callback waits for this view's member code.
        memberInfoLoaded = false;
        loadMemberInfo();

        return rootView;
    }

    /**
     * Shows the member code and phone only when the return code is API0001. Any other code leaves
     * both views as they were, and no bind call is sent until a member code has been loaded.
     */
    private void loadMemberInfo() {
        addDisposable(
                TorlaNixApiClient.fetchMemberInfo()
                        .subscribeWith(new SafeSubscriber<LocationWizardMemberInfoRoot>() {
                            @Override
                            public void onNext(LocationWizardMemberInfoRoot value) {
                                handleMemberInfo(value);
                            }

                            public void handleMemberInfo(LocationWizardMemberInfoRoot locationWizardMemberInfoRoot) {
                                if (locationWizardMemberInfoRoot.getReturnCode().equals(ApiCode.API0001.toString())) {
                                    String memberCode = locationWizardMemberInfoRoot.getCrmMemberInfo().getMemberCode();
                                    String memberCellPhone = locationWizardMemberInfoRoot.getCrmMemberInfo().getMemberCellPhone();
                                    Log.d("test_memberCellPhone", "::::" + memberCellPhone);
                                    memberCodeText.setVisibility(View.VISIBLE);
                                    memberCellPhoneText.setVisibility(View.VISIBLE);
                                    memberCodeText.setText(memberCode);
                                    // The bind request reads memberId back from memberCodeText, so
                                    // the code text is set before this flag lets the range
                                    // callback use it.
                                    memberInfoLoaded = true;
                                    // A null phone shows the no-cellphone string rather than
                                    // leaving the view empty.
                                    if (memberCellPhone != null) {
                                        memberCellPhoneText.setText(memberCellPhone);
                                    } else {
                                        memberCellPhoneText.setText(getString(AppResources.StringRes2.no_member_cellphone));
                                    }
                                }
                            }
                        }));
    }

    @TargetApi(16)
    private void styleRoundedBackgrounds() {
        // A single drawable instance is set on both member views.
        RoundRectDrawable drawable = new RoundRectDrawable(whiteColor, 15.0F, 15.0F, 8.0F);
        // setBackground exists only from API 16, hence the TargetApi annotation; older devices use
        // setBackgroundDrawable.
        if (DeviceUtils2.isJellyBeanOrAbove()) {
            memberCodeText.setBackground(drawable);
            memberCellPhoneText.setBackground(drawable);
        } else {
            memberCodeText.setBackgroundDrawable(drawable);
            memberCellPhoneText.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setCustomTitleRes(AppResources.StringRes2.actionbar_title_location_wizard_pair);
        // Runs once the fragment has its activity, which the availability check and the dialogs
        // need.
        checkBluetooth();
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.LevelZero;
    }

    /**
     * When Bluetooth is off, no timer starts here; onActivityResult starts scanning after the
     * enable prompt returns, whatever its result code.
     */
    private void checkBluetooth() {
        try {
            // Request code 0 is sent, and onActivityResult does not check it.
            if (!BeaconManager.getInstanceForApplication(this.getActivity()).checkAvailability()) {
                /* bluetooth is off */
                startActivityForResult(
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
            } else {
                startScanning();
            }

        } catch (RuntimeException e) {
            // A RuntimeException from checkAvailability is treated as no Bluetooth support: the
            // failure view and a dialog are shown, and no timer is started.
            showResult("fail");
            AlertDialog noSupportDialog = DialogUtils.showSingleButtonDialog(getActivity()
                    , getString(AppResources.StringRes2.location_wizard_not_support_bluetooth_title)
                    , getString(AppResources.StringRes2.location_wizard_not_support_bluetooth_message)
                    , getString(AppResources.StringRes2.ok)
                    , null);
            // An outside tap cannot dismiss it; only the OK button, whose null listener just
            // closes it.
            noSupportDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Each call cancels the previous timer and timerTask before replacing them.
     * onActivityResult calls this again, so an earlier timer must not keep running.
     */
    private void startScanning() {
        if (timer != null) {
            cancelTimers();
        }
        timer = new Timer();
        createScanTask();
        // First run at once, then every 1000 ms; each run is one tick of the five-tick timeout.
        timer.schedule(timerTask, 0, 1000);
    }

    private void createScanTask() {
        // The task checks scanEnabled on every run, so pausing only stops the counting while the
        // timer keeps running.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (scanEnabled) {
                    reportScanTick();
                }
            }
        };
    }

    private void reportScanTick() {
        // Incremented on the timer thread; onStart and the menu-close handler reset it to 0 on the
        // main thread.
        totalTime = totalTime + 1;
        // From the fifth tick the event is posted on every tick until the handler clears
        // scanEnabled; postSticky keeps the last one so a later registerSticky still receives it.
        if (isScanTimeout()) {
            if (beaconBound) {
                EventBus.getDefault().postSticky(new LocationWizardConnectEvent("bluetoothIsConnect"));
            } else {
                EventBus.getDefault().postSticky(new LocationWizardConnectEvent("bluetoothIsDisconnect"));
            }
        }
        Log.d("test_totoalTime", ":" + totalTime);
    }

    // one tick per second
    private boolean isScanTimeout() {
        // With ticks at 0, 1, 2, 3 and 4 seconds after enabling, totalTime reaches 5 on the fifth
        // tick, about four seconds in.
        return Long.valueOf(totalTime) >= 5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Member info is fetched again, and scanEnabled is set before the new timer exists, so its
        // very first tick is counted.
        loadMemberInfo();
        scanEnabled = true;
        startScanning();
    }

    /**
     * Clearing scanEnabled first stops the timer from posting more events. The removeStickyEvent
     * call is passed the event just received.
     */
    public void onEventMainThread(LocationWizardConnectEvent event) {
        scanEnabled = false;
        EventBus.getDefault().removeStickyEvent(event);
        // The status strings match those posted in reportScanTick; any other status only stops the
        // counting.
        if (event.getCurrentStatus().equals("bluetoothIsConnect")) {

            connected = true;
            showResult("success");
            // The home button gets its listener only after a connect.
            navigateHomeButton.setOnClickListener(homeClickListener);
        } else if (event.getCurrentStatus().equals("bluetoothIsDisconnect")) {
            // On timeout, ranging stops and the beacon service is unbound before the dialog
            // appears.
            stopRanging();
            showResult("fail");
            // Keeping this reference makes isDialogShowing true from now on, which stops onStart,
            // onResume and the menu-close handler from re-enabling scanning.
            timeoutDialog = DialogUtils.showSingleButtonDialog(getActivity()
                    , getString(AppResources.StringRes2.location_wizard_time_out_title)
                    , getString(AppResources.StringRes2.location_wizard_delay_time_message)
                    , getString(AppResources.StringRes2.ok)
                    , null);
            timeoutDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void onEventMainThread(String msg) {
        // menuOpened is set for any String event; only the menu-opened message also pauses
        // counting, and only once a timer exists.
        menuOpened = true;
        if (msg.equals("onSlidingMenuOpened")) {
            if (timer != null) {
                scanEnabled = false;
            }
        }
    }

    public void onEventMainThread(SlidingMenuCloseEvent msg) {
        menuOpened = false;
        if (!connected && !isDialogShowing()) {
            // Restarts the five-tick countdown from zero when the menu closes, unless pairing
            // already succeeded or the timeout dialog exists.
            totalTime = 0;
            scanEnabled = true;
        }
    }

    /**
     * Opens the main activity; attached to the home button only after a successful connect.
     */
    View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppNavigator.startMainActivity(getActivity());
        }
    };

    /**
     * Both outcomes hide the pairing text and animation; success then shows the match image and
     * home button, fail shows the unsupported image and staff text, and any other string only
     * hides.
     */
    private void showResult(String cancelMessage) {

        pairText.setVisibility(View.INVISIBLE);

        gifView.setVisibility(View.INVISIBLE);

        if (cancelMessage.equals("success")) {

            shopMatchImage.setVisibility(View.VISIBLE);

            navigateHomeButton.setVisibility(View.VISIBLE);

        } else if (cancelMessage.equals("fail")) {
            notSupportImage.setVisibility(View.VISIBLE);

            tellStaffText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("test", "_onDestroy");
        // timer is null when Bluetooth was unavailable or the enable prompt has not yet returned,
        // leaving nothing to cancel.
        if (timer != null) {
            cancelTimers();
        }
    }

    /**
     * Both are cancelled so the task cannot run after the fragment is destroyed.
     */
    private void cancelTimers() {
        timer.cancel();
        timerTask.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky and unregister bracket onStart and onStop. They register and unregister
        // this fragment for the onEventMainThread handlers.
        EventBus.getDefault().registerSticky(this);
        this.setActionBarTitle(getString(AppResources.StringRes2.ga_coupon_location_wizard_pair));
        // Coming back to the screen restarts the countdown from zero, but only once a timer exists
        // and no open menu, timeout dialog or connect blocks it.
        if (timer != null) {
            if (!menuOpened && !isDialogShowing() && !connected) {
                totalTime = 0;
                scanEnabled = true;
            }
        }
        // Binding leads to onBeaconServiceConnect, which starts ranging; stopRanging in onStop
        // undoes it.
        beaconManager.bind(this);
    }

    private boolean isDialogShowing() {
        return timeoutDialog != null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while stopped are kept as sticky events and delivered at the next
        // registerSticky.
        EventBus.getDefault().unregister(this);
        stopRanging();
    }

    private void stopRanging() {
        try {
            // A RemoteException is printed, and unbind still runs.
            beaconManager.stopRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached from onStop, from the timeout handler and right after a bind request is sent.
        beaconManager.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the counting without resetting totalTime.
        scanEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onStart, the count is not reset here, so a pause and resume carry on from the
        // earlier tick.
        if (timer != null && !menuOpened && !isDialogShowing() && !connected) {
            scanEnabled = true;
        }
    }

    @Override
    public void onBeaconServiceConnect() {
        // Called by the beacon manager once the service bound in onStart has connected.
        this.startRanging();
    }

    private void startRanging() {
        // Each ranging result is posted to the UI thread, where memberCodeText is read; results
        // that arrive while the fragment has no activity are dropped.
        beaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(final Collection<Beacon> beacons, Region region) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (beacons.size() > 0) {
                                for (Beacon beacon : beacons) {
                                    // Upper-cased so the comparison below matches an upper-case
                                    // constant.
                                    String uuid = String.valueOf(beacon.getId1()).toUpperCase();
                                    String major = String.valueOf(beacon.getId2());
                                    String minor = String.valueOf(beacon.getId3());
                                    String locationId = String.valueOf(beacon.getId3());
                                    String memberId = memberCodeText.getText().toString();

                                    Log.d("test", "_uuid:" + uuid + "_major:" + major + "_minor:" + minor + "_locationId:"
                                            + locationId + "_memberId:" + memberId
                                            + "_REQUEST_TYPE:"
                                            + "BindMember" +
                                            "_NON_COUPON_ID:0_USER_COUPON_ID:0");

                                    // Only the one expected UUID is bound, and only after member
                                    // info has loaded; other beacons are logged and skipped.
                                    if (memberInfoLoaded && uuid.equals("0B50238D-D3EF-4586-B3A0-12B31B3B3077")) {
                                        // The estimated distance is turned into a name and
                                        // compared with the Immediate and Near enum names; any
                                        // other name skips the bind.
                                        if (DeliveryTiming.describeArrivalTime(beacon.getDistance()).equals(BeaconProximity.Immediate.name())
                                                || DeliveryTiming.describeArrivalTime(beacon.getDistance()).equals(BeaconProximity.Near.name())) {
                                            addDisposable(
                                                    TorlaNixApiClient.addLocationMember(uuid, major, minor, locationId, memberId, "BindMember", 0, 0)
                                                            .subscribeWith(new SafeSubscriber<LocationWizardBeaconInfoRoot>() {
                                                                @Override
                                                                public void onNext(LocationWizardBeaconInfoRoot value) {
                                                                    handleBeaconInfo(value);
                                                                }

                                                                public void handleBeaconInfo(LocationWizardBeaconInfoRoot
                                                                                                     locationWizardBeaconUrlRoot) {
                                                                    // Only a success code sets beaconBound, which the
                                                                    // timeout tick then reports as a connect.
                                                                    if (locationWizardBeaconUrlRoot.getReturnCode().equals(ApiCode.API0001.toString())) {
                                                                        beaconBound = true;
                                                                    }
                                                                }
                                                            }));
                                            // Ranging stops as soon as the request is sent, before
                                            // its response; the loop still checks the rest of this
                                            // batch.
                                            stopRanging();
                                        }
                                    }

                                }
                            }
                        }
                    });
            }
        });

        try {
            // A RemoteException is ignored, so ranging simply does not start.
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
        }
    }

    /**
     * The BeaconConsumer service methods are forwarded to the host activity, through which the
     * beacon manager binds its service.
     */
    @Override
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return getActivity().bindService(intent, serviceConnection, i);
    }

    /**
     * Proximity names compared with the text from DeliveryTiming; only Immediate and Near are
     * used.
     */
    enum BeaconProximity {
        Unknown,
        Immediate,
        Near,
        Far
    }


}
