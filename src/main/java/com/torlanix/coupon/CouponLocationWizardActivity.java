/*
 * Confirms a coupon redemption by proximity to a store beacon. onCreate reads the coupon ids,
 * checks Bluetooth, configures the application's shared BeaconManager and loads member info, and
 * onStart binds the manager so that ranging starts in onBeaconServiceConnect. When a beacon with
 * the expected UUID is Immediate or Near, the member is reported to the server, and a success
 * reply sets isServerVerified. A one-second Timer counts elapsedSeconds and, from the fifth tick
 * on, posts a sticky connect or disconnect event that onEventMainThread turns into the success or
 * fail view. A long press on the member layout bypasses all of this and opens the redeem dialog
 * directly.
 */
package com.torlanix.coupon;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.locationwizard.LocationWizardBeaconInfoRoot;
import com.torlanix.data.model.locationwizard.LocationWizardMemberInfoRoot;
import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.event.LocationWizardConnectEvent;
import com.torlanix.locationwizard.DialogUtils;
import com.torlanix.module.base.dialog.ErrorDialogFragment;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.retrofit.TorlaNixApiClient;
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

public class CouponLocationWizardActivity extends ToolbarDisposableActivity implements BeaconConsumer{

	/**
	 * Non-null while the countdown runs. stopTimer sets it to null, and onPause and onResume rely
	 * on that to decide whether to restart.
	 */
	private Timer rangingTimer;
    private TimerTask rangingTask;
    private static final int backgroundColor = Color.parseColor("#FFFFFF");
    /**
     * Incremented on the timer thread. Only resetTimer sets it back to 0, so restarts through
     * onResume or onActivityResult continue from the previous count.
     */
    private int elapsedSeconds = 0;

    private TextView verifyText;
    private TextView memberCodeText;
    private TextView memberCellPhoneText;
    private TextView titleText;
    private TextView tellStaffText;

    private int couponId;
    private int userCouponId;
    private Button checkButton;
    private AlertDialog bluetoothDialog;
    private RelativeLayout manualVerifyLayout;
    private BeaconManager beaconManager;
    /**
     * Set when the success event arrives. It stops onStart from binding again, stops onRestart
     * from restarting the countdown, and makes the back button ask for confirmation.
     */
    private boolean isConnected = false;

    private ImageView notSupportImage;
    private GifMovieView gifView;

    private Region beaconRegion;
    /**
     * Written from the server callback and read by the timer task once time is up. Nothing in this
     * class sets it back to false.
     */
    private boolean isServerVerified = false;
    /**
     * Remembers across onPause and onResume whether a countdown was running, so a screen paused
     * after the result event does not restart it.
     */
    private boolean timerPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.coupon_location_wizard);

        this.initViews();

        // initViews must run first, because this writes the title into titleText. The intent must
        // carry extras, or getExtras() returns null and this throws.
        readIntentExtras();

        // checkBluetooth either starts the countdown at once, or asks the user to enable Bluetooth
        // and leaves the start to onActivityResult. If the availability check throws, it shows the
        // fail view and starts no countdown.
        checkBluetooth();

        this.beaconManager = ((TorlaNixApp) this.getApplication()).getBeaconManager();

        // The parser list belongs to the manager obtained from the application, so this entry
        // outlives the screen.
        this.beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // In background mode the manager waits five seconds between scans.
        this.beaconManager.setBackgroundBetweenScanPeriod(DateUtils2.secondsToMillis(5L));

        // A region with all identifiers null matches any beacon. Filtering by UUID happens in the
        // range callback instead.
        this.beaconRegion = new Region("myRangingUniqueId", null, null, null);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes2.activity_coupon_location_wizard_toolbar);
        setSupportActionBar(toolbar);
        this.setActionBarTitleRes(AppResources.StringRes2.coupon_detail_title);

        this.loadMemberInfo();

        // This is a manual bypass: it cancels the countdown and opens the redeem confirmation
        // without any beacon check.
        this.manualVerifyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                stopTimer();
                CouponLocationWizardActivity.this.onCheckPassed();
                return true;
            }
        });
    }

    private void loadMemberInfo() {
        addDisposable(TorlaNixApiClient.fetchMemberInfo()
                .subscribeWith(
                        new SafeSubscriber<LocationWizardMemberInfoRoot>() {
                            @Override
                            public void onNext(LocationWizardMemberInfoRoot s) {
                                this.handleMemberInfo(s);
                            }

                            public void handleMemberInfo(LocationWizardMemberInfoRoot s) {
                                // Only return code API0001 shows the manual-verify layout and
                                // fills in the member fields; any other code changes no view.
                                // memberCodeText is later read as memberId for the beacon request,
                                // so this reply matters to that request.
                                if (s.getReturnCode().equals(ApiCode.API0001.toString())) {
                                    final String memberCode = s.getCrmMemberInfo().getMemberCode();
                                    final String memberCellPhone = s.getCrmMemberInfo().getMemberCellPhone();

                                    manualVerifyLayout.setVisibility(View.VISIBLE);
                                    memberCodeText.setText(memberCode);

                                    if(memberCellPhone != null)
                                        memberCellPhoneText.setText(memberCellPhone);
                                    else
                                        memberCellPhoneText.setText(getString(AppResources.StringRes2.no_member_cellphone));
                                }
                            }
                        }));
    }

    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so absent ids are sent as 0.
        couponId = bundle.getInt("com.torlanix.coupon.id");
        userCouponId = bundle.getInt("com.torlanix.user.coupon.id");

        String title = bundle.getString("com.torlanix.coupon.title");
        this.titleText.setText(title);
    }

    private void onCheckPassed(){
        DialogUtils.showTwoButtonDialog(
                CouponLocationWizardActivity.this,
                null,
                getString(AppResources.StringRes2.coupon_exchange_confirm_dialog_desc),
                getString(AppResources.StringRes2.cancel),
                null,
                getString(AppResources.StringRes2.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Redeems with couponId and two null arguments; userCouponId is not sent
                        // in this request.
                        addDisposable(TorlaNixApiClient.useCoupon(couponId, null, null)
                                .subscribeWith(new SafeSubscriber<PhpCouponUseStatus>() {
                                    @Override
                                    public void onNext(PhpCouponUseStatus response) {
                                        this.handleCouponUseStatus(response);
                                    }

                                    public void handleCouponUseStatus(PhpCouponUseStatus response) {
                                        // A status other than success shows the server message in
                                        // an error dialog whose OK closes the screen. On success,
                                        // a non-empty code opens the exchange-code dialog, and an
                                        // empty code shows nothing.
                                        if(response == null || !StringUtils.isEqual(response.status, "success")){
                                            showErrorDialog(response.msg);
                                        }
                                        else{
                                            if(!response.code.isEmpty()){
                                                showExchangeCodeDialog(response.code);
                                                Log.d("test", "_couponCode::"+response.code);
                                            }
                                        }
                                    }
                                }));
                    }
                });
    }

    private void showExchangeCodeDialog(String couponCode) {
        // The code is formatted into the coupon_initiative_exchange_coupon_code string, and
        // pressing OK finishes the activity.
        DialogUtils.showOkDialog(CouponLocationWizardActivity.this,
                getString(AppResources.StringRes2.coupon_initiative_exchange_title),
                getString(AppResources.StringRes2.coupon_initiative_exchange_coupon_code, couponCode),
                getString(AppResources.StringRes2.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CouponLocationWizardActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Timer thread does not keep ticking and posting events after
        // the screen is gone.
        stopTimer();
    }

    private void stopTimer(){
        // Both the Timer and its task are cancelled. Setting rangingTimer to null is what the rest
        // of the class checks to know the countdown has stopped.
        if(rangingTimer != null) {
            rangingTimer.cancel();
            rangingTask.cancel();
            rangingTimer = null;
        }
    }

    private void initViews(){
        verifyText = (TextView) findViewById(AppResources.IdRes2.coupon_verify);
        memberCodeText = (TextView) findViewById(AppResources.IdRes2.coupon_memberCode);
        memberCellPhoneText = (TextView) findViewById(AppResources.IdRes2.coupon_memberCellPhone);
        checkButton = (Button) findViewById(AppResources.IdRes2.coupon_check);
        manualVerifyLayout = (RelativeLayout) findViewById(AppResources.IdRes2.coupon_manually_vertify);
        titleText = (TextView) findViewById(AppResources.IdRes2.coupon_title);

        notSupportImage = (ImageView) findViewById(AppResources.IdRes2.location_wizard_not_support);
        tellStaffText = (TextView) findViewById(AppResources.IdRes2.tell_staff);
        gifView = (GifMovieView) findViewById(AppResources.IdRes2.location_wizard_gif_view);

        applyTextBackground();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration still delivers an event posted before this call, such as one from a
        // countdown that onRestart started before onStart ran.
        EventBus.getDefault().registerSticky(this);

        AnalyticsFacade.trackScreenName(getString(AppResources.StringRes2.coupon_location_wizard_verification));

        // Binding is skipped once verified, so ranging does not restart after success. onStop
        // always unbinds.
        if(!isConnected) {
            this.beaconManager.bind(this);
        }
    }

    /**
     * One RoundRectDrawable instance is shared by both text views. setBackground exists only from
     * Jelly Bean, so older devices use setBackgroundDrawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyTextBackground(){
        RoundRectDrawable drawableMemberCode =
                new RoundRectDrawable(backgroundColor, 15.0F, 15.0F, 8.0F);

        if (DeviceUtils2.isJellyBeanOrAbove()) {
            memberCodeText.setBackground(drawableMemberCode);
            memberCellPhoneText.setBackground(drawableMemberCode);
        } else {
            memberCodeText.setBackgroundDrawable(drawableMemberCode);
            memberCellPhoneText.setBackgroundDrawable(drawableMemberCode);
        }
    }

    private void showErrorDialog(String message) {
        new ErrorDialogFragment.Builder2(this)
                .setTitle(AppResources.StringRes2.dialog_error_title)
                .setMessage(message)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private void checkBluetooth() {
        try {
            // A RuntimeException from the availability check is treated as no Bluetooth support:
            // the catch shows the fail view and a not-supported dialog that cannot be dismissed by
            // touching outside it.
            if (!BeaconManager.getInstanceForApplication(this).checkAvailability()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 0 is never checked. onActivityResult reloads member info and starts
                // the countdown whatever the user chose.
                startActivityForResult(enableBtIntent, 0);
            } else {
                startTimer();
            }
        } catch (RuntimeException e) {
            this.updateStatusView("fail");

            DialogUtils.showSingleButtonDialog(
                    this,
                    this.getString(AppResources.StringRes2.location_wizard_not_support_bluetooth_title),
                    this.getString(AppResources.StringRes2.location_wizard_not_support_bluetooth_message),
                    this.getString(AppResources.StringRes2.ok),
                    null).setCanceledOnTouchOutside(false);
        }
    }

    private void startTimer(){
        rangingTimer = new Timer();
        createTimerTask();
        // The first tick runs immediately and the rest every 1000 ms, on the Timer's own thread
        // rather than the main thread.
        rangingTimer.schedule(rangingTask, 0L, 1000L);
    }

    // Ticks once a second; once time is up, posts whether the server confirmed a nearby beacon.
    private void createTimerTask(){
        rangingTask = new TimerTask(){
            @Override
            public void run() { elapsedSeconds = elapsedSeconds + 1;
            // Posting repeats on every tick from the fifth on, until onEventMainThread calls
            // stopTimer, so the handler may receive more than one event.
            if(isTimeUp()) {
                if(isServerVerified)
                    EventBus.getDefault().postSticky(new LocationWizardConnectEvent("bluetoothIsConnect"));
                else
                    EventBus.getDefault().postSticky(new LocationWizardConnectEvent("bluetoothIsDisconnect"));

            }
            Log.d("test_totoalTime",":"+elapsedSeconds);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached after the enable-Bluetooth request. Member info is fetched a second time, and
        // the countdown starts without resetting elapsedSeconds.
        loadMemberInfo();
        startTimer();
    }

    private boolean isTimeUp(){
        // Time is up at five ticks. With the first tick at 0 ms, that is about four seconds after
        // startTimer when counting from zero.
        if(Long.valueOf(elapsedSeconds) >= 5) {
            return true;
        }
        return false;
    }

    // Called on the main thread when a LocationWizardConnectEvent is posted
    public void onEventMainThread(LocationWizardConnectEvent event){
        // The timer is stopped and the sticky event removed first, so the outcome is handled once
        // per post and is not redelivered on the next registerSticky.
        stopTimer();
        EventBus.getDefault().removeStickyEvent(event);

        // On success, the check button finishes the screen. On failure, ranging stops and the
        // times-up dialog is kept in bluetoothDialog, which later stops onRestart from restarting
        // the countdown.
        if (event.getCurrentStatus().equals("bluetoothIsConnect")) {

            this.updateStatusView("success");
            this.isConnected = true;

            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else if(event.getCurrentStatus().equals("bluetoothIsDisconnect")) {
            this.stopBeaconRanging();

            updateStatusView("fail");

            bluetoothDialog = DialogUtils.showSingleButtonDialog(
                    this,
                    this.getString(AppResources.StringRes2.location_wizard_times_up_title),
                    this.getString(AppResources.StringRes2.location_wizard_delay_time_message),
                    this.getString(AppResources.StringRes2.ok),
                    null);

            bluetoothDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void updateStatusView(String status){
        // Both outcomes hide the verifying text. Any status other than success or fail does only
        // that.
        verifyText.setVisibility(View.INVISIBLE);

        if (status.equals("success")) {
            checkButton.setVisibility(View.VISIBLE);
        } else if (status.equals("fail") ) {
            gifView.setVisibility(View.INVISIBLE);
            notSupportImage.setVisibility(View.VISIBLE);
            tellStaffText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Restarts only a countdown that onPause interrupted and that nothing has restarted since;
        // elapsedSeconds carries over.
        if (timerPaused && rangingTimer == null) {
            startTimer();
        }
        timerPaused = false;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Recorded before stopTimer sets the timer to null, since that check depends on it.
        timerPaused = rangingTimer != null;
        stopTimer();
    }

    @Override
    public void onBeaconServiceConnect() {
        this.startBeaconRanging();
    }

    @Override
    public void onBackPressed() {
        // After a verified connection, the back button asks for confirmation before leaving.
        // Otherwise it leaves at once.
        if (isConnected) {
            DialogUtils.showTwoButtonDialogNoTitle(this,
                    getString(AppResources.StringRes2.location_wizard_exit_exchange),
                    getString(AppResources.StringRes2.cancel),
                    null,
                    getString(AppResources.StringRes2.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

	@Override
	public void onStop() {
	    super.onStop();
        // This pairs with registerSticky in onStart. Ranging also stops and the manager unbinds,
        // so onStart binds again if the screen is still unverified.
        EventBus.getDefault().unregister(this);
        this.stopBeaconRanging();
	}
	
	@Override
	protected void onRestart() {
	    super.onRestart();
        // Returning to a stopped, unverified screen restarts the count from zero, unless the
        // times-up dialog has already been shown.
        if (!isConnected && !this.hasBluetoothDialog()) {
            resetTimer();
        }
	}

    private void resetTimer() {
        elapsedSeconds = 0;
        startTimer();
    }

    private boolean hasBluetoothDialog() {
        return (bluetoothDialog != null);
    }

	private void stopBeaconRanging() {
        try {
            // Stopping ranging and unbinding are done together. A RemoteException from the stop is
            // printed, and the unbind still runs.
            this.beaconManager.stopRangingBeaconsInRegion(beaconRegion);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        beaconManager.unbind(this);
	}

    private void startBeaconRanging() {
        this.beaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(final Collection<Beacon> beacons, Region region) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread for each ranging pass. The UUID is upper-cased
                        // before being compared with the fixed one, and a beacon counts only when
                        // DeliveryTiming.describeArrivalTime maps its distance to the name
                        // Immediate or Near.
                        if (beacons.size() > 0) {
                            for (Beacon bb : beacons) {
                                String uuid = String.valueOf(bb.getId1()).toUpperCase();
                                String major = String.valueOf(bb.getId2());
                                String minor = String.valueOf(bb.getId3());
                                // locationId comes from the same third identifier as minor.
                                String locationId = String.valueOf(bb.getId3());
                                String memberId = memberCodeText.getText().toString();

                                Log.d("test", "_uuid:" + uuid + "_major:" + major + "_minor:" + minor + "_locationId:" + locationId + "_memberId:" + memberId + "_REQUEST_TYPE:" + "CouponRedeem" + "_couponId:" + couponId + "_usercouponId:" + userCouponId);
                                if (uuid.equals("0B50238D-D3EF-4586-B3A0-12B31B3B3077")
                                        && (DeliveryTiming.describeArrivalTime(bb.getDistance()).equals(BeaconProximity.Immediate.name())
                                            || (DeliveryTiming.describeArrivalTime(bb.getDistance()).equals(BeaconProximity.Near.name())))) {

                                    // Sends memberId from memberCodeText, the request type
                                    // CouponRedeem and both coupon ids. isServerVerified becomes
                                    // true only on return code API0001, and the timer reads it
                                    // once time is up.
                                    addDisposable(TorlaNixApiClient.addLocationMember(uuid, major, minor, locationId, memberId, "CouponRedeem", couponId, userCouponId)
                                            .subscribeWith(new SafeSubscriber<LocationWizardBeaconInfoRoot>() {
                                                @Override
                                                public void onNext(LocationWizardBeaconInfoRoot s) {
                                                    this.handleBeaconInfo(s);
                                                }

                                                public void handleBeaconInfo(LocationWizardBeaconInfoRoot s) {
                                                    if (s.getReturnCode().equals(ApiCode.API0001.toString())) {
                                                        isServerVerified = true;
                                                    }
                                                }
                                            }));

                                    // Ranging stops right after a matching beacon is reported,
                                    // without waiting for the server reply. Other beacons in the
                                    // same pass are still checked.
                                    stopBeaconRanging();
                                }
                            }
                        }
                    }
                });
            }
        });

        try {
            // Called from onBeaconServiceConnect, so ranging starts only after the service has
            // connected. A RemoteException leaves ranging off, and the countdown then ends on the
            // disconnect path.
            this.beaconManager.startRangingBeaconsInRegion(beaconRegion);
        } catch (RemoteException e) {
        }
    }

    /**
     * Only the names Immediate and Near are used, compared against describeArrivalTime's result.
     */
    enum BeaconProximity {Unknown, Immediate, Near, Far}
}
