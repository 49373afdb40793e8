/*
 * Runs a reward-location check screen: it shows the member's code and phone, an optional barcode
 * and the activity's gift, and ranges nearby Bluetooth beacons during a five-tick window. A
 * one-second Timer counts ticks only while rangingActive is set, and lifecycle callbacks, menu
 * events and the time-up dialog switch that flag on and off. When a close beacon with the expected
 * identifier is seen after member info has loaded, it is reported to the server, and a success
 * reply sets beaconVerified. At the fifth tick a sticky LocationWizardConnectEvent carries the
 * outcome to the main thread, which either marks the beacon connected or stops ranging and shows a
 * time-up dialog.
 */
package com.torlanix.rewardpoint.location;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.locationwizard.LocationWizardBeaconInfoRoot;
import com.torlanix.data.model.locationwizard.LocationWizardMemberInfoRoot;
import com.torlanix.event.ErrorHandle;
import com.torlanix.event.GenBarCodeEvent;
import com.torlanix.event.LocationWizardConnectEvent;
import com.torlanix.event.SlidingMenuCloseEvent;
import com.torlanix.memberzone.BarcodeGenerateTask;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.drawable.RoundRectDrawable;
import com.torlanix.util.DeliveryTiming;

import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import de.greenrobot.event.EventBus;

public class RewardLocationWizardFragment extends DisposableActivity implements BeaconConsumer {

	/**
	 * Passed to the beacon manager as the pause between background scans; the five-tick window in
	 * isTimeUp uses its own literal, not this value.
	 */
	private static final long scanPeriod = DateUtils2.secondsToMillis(5L);

	/**
	 * Drives the one-second tick; created in startScanTimer once Bluetooth is available, and
	 * cancelled before a replacement is made or in onDestroy.
	 */
	private Timer scanTimer;
    private TimerTask scanTimerTask;
    
	/**
	 * Shared instance taken from the application class; this screen adds a parser to it and binds
	 * and unbinds itself as a consumer.
	 */
	private BeaconManager beaconManager;
	private Region region;
	/**
	 * Gray fill of the rounded backgrounds placed behind the member code and phone fields.
	 */
	private static final int backgroundColor = Color.parseColor("#D8D8D8");
	/**
	 * Ticks counted while rangingActive is true; reset to zero when onStart or a menu close
	 * restarts the window.
	 */
	private int elapsedSeconds = 0;
	/**
	 * Gates only the tick counting, not the beacon manager's ranging. Written on the main thread
	 * and read on the timer thread.
	 */
	private boolean rangingActive = false;
	/**
	 * Set by any String event and cleared by a menu close; while true, onStart and onResume leave
	 * counting off.
	 */
	private boolean menuOpened;
	/**
	 * Set by a success reply for a nearby beacon and read at the time-up tick to choose which
	 * status to post.
	 */
	private boolean beaconVerified = false;
	/**
	 * Guards beacon reports, because memberId is read from the member code view and must hold a
	 * loaded code.
	 */
	private boolean memberInfoLoaded = false;
    
	private View bluetoothLine;
	private View barcodeLayout;
	private TextView memberCodeView;
	private TextView memberCellPhoneView;
	private ImageView locationImageView;
	private ImageView barcodeImageView;
	private TextView barcodeTextView;
	private TextView giftNameView;
	private TextView exchangeView;
    private TextView noticeView;

    /**
     * Set once the time-up tick reports a verified beacon; from then on onStart, onResume and menu
     * close no longer resume counting.
     */
    private boolean beaconConnected = false;
    /**
     * Never cleared after being shown, so its presence alone blocks every restart path that checks
     * hasTimesUpDialog.
     */
    private AlertDialog timesUpDialog;
    
    private String activityName;
    private String activityImageUrl;
    private String barcode;
    private String barcodeType;
    private int activityId;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the host's application to be the app's own application class, and
		// getActivity must be non-null here.
		this.beaconManager = ((TorlaNixApp) getActivity().getApplication())
				.getBeaconManager();

		this.beaconManager.getBeaconParsers()
				.add(new BeaconParser()
						.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

		this.beaconManager.setBackgroundBetweenScanPeriod(scanPeriod);

		// Null identifiers match any beacon, so the only identifier filtering is the fixed
		// comparison in the range callback.
		region = new Region("myRangingUniqueId", null, null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		View v = inflater.inflate(
				AppResources.LayoutRes.rewardpoint_location_wizard_pair, container,
				false);
	
		memberCodeView = (TextView) v
				.findViewById(AppResources.IdRes2.reward_memberCode);
		memberCellPhoneView = (TextView) v
				.findViewById(AppResources.IdRes2.reward_memberCellPhone);
		
		locationImageView = (ImageView) v.findViewById(AppResources.IdRes2.reward_location_wizard_img);
		barcodeLayout = v.findViewById(AppResources.IdRes2.reward_barcode_layout);
		barcodeImageView = (ImageView) v.findViewById(AppResources.IdRes2.reward_barcodeimg);
		barcodeTextView = (TextView) v.findViewById(AppResources.IdRes2.rewarde_barcodetxt);
		
		giftNameView = (TextView) v.findViewById(AppResources.IdRes2.reward_location_gift_name);
		noticeView = (TextView) v.findViewById(AppResources.IdRes2.reward_location_notice);
		exchangeView = (TextView) v.findViewById(AppResources.IdRes2.reward_exchange_for_check);
		
		bluetoothLine = v.findViewById(AppResources.IdRes2.reward_bluetooth_line);

		ViewTintUtils.setBackgroundColorDeprecated(bluetoothLine,
				getResources().getColor(AppResources.ColorRes.bg_point_finished));
		
		ViewTintUtils.tintTextBackground(exchangeView, ThemeColors.getRelatedSalesColor(), ThemeColors.getRelatedSalesColor());	
		// Gives the member code and phone fields, not the barcode view, their rounded gray
		// background.
		applyBarcodeBackground();
		// Cleared before each request so beacon reports wait for this reply to fill the member
		// code view.
		memberInfoLoaded = false;
		loadMemberInfo();

		return v;
	}

    private void loadMemberInfo() {
        addDisposable(TorlaNixApiClient.fetchMemberInfo().subscribeWith(
                new SafeSubscriber<LocationWizardMemberInfoRoot>() {
                    @Override
                    public void onNext(LocationWizardMemberInfoRoot data) {
                        handleMemberInfo(data);
                    }

					public void handleMemberInfo(LocationWizardMemberInfoRoot data) {
						// Only API0001 updates the views; any other code leaves the fields as
						// inflated and memberInfoLoaded false.
						if (data.getReturnCode().equals(ApiCode.API0001.toString())) {
							String memberCode = data.getCrmMemberInfo().getMemberCode();
							String memberCellPhone = data.getCrmMemberInfo().getMemberCellPhone();

							Log.d("test_memberCellPhone", "::::"+ memberCellPhone);
							
							memberCodeView.setVisibility(View.VISIBLE);
							memberCellPhoneView.setVisibility(View.VISIBLE);
							memberCodeView.setText(memberCode);
							memberInfoLoaded = true;
                            if(memberCellPhone != null) {
                                memberCellPhoneView.setText(memberCellPhone);
                            } else {
                                memberCellPhoneView.setText(getString(AppResources.StringRes2.no_member_cellphone));
                            }
						}
					}
				}));
	}

	@TargetApi(16)
	private void applyBarcodeBackground() {
		// The same drawable instance is set on both views.
		RoundRectDrawable background = new RoundRectDrawable(backgroundColor, 15.0F, 10.0F, 5.0F);

        // setBackground exists from API 16; older devices use the deprecated setter.
        if (DeviceUtils2.isJellyBeanOrAbove()) {
        	memberCodeView.setBackground(background);
        	memberCellPhoneView.setBackground(background);
        } else {
        	memberCodeView.setBackgroundDrawable(background);
        	memberCellPhoneView.setBackgroundDrawable(background);
        }
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setCustomTitleRes(AppResources.StringRes2.reward_exchange_title_text);
        
        // Must run first, since the barcode, gift name, image and click handler below read the
        // fields it fills.
        readArguments();

        // Only starts the timer; counting begins when onStart, which runs after this method, sets
        // rangingActive.
        checkBluetooth();
        
        // A barcode is drawn only when both the value and its format were passed in.
        if(barcode != null && barcodeType != null ){
        	showBarcode(barcode,barcodeType);
        }
        
        giftNameView.setText(this.activityName);
        
		String imgUrl = "https:" + this.activityImageUrl;
		ImageLoader
		.getInstance(getActivity())
		.load(imgUrl,
				locationImageView);
        
        exchangeView.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// Opens the main screen first, then the reward point screen for this activity id
        		// with a second argument of 0.
        		AppNavigator.startMainActivity(getActivity());

        		AppNavigator.startRewardPointFragment(getActivity(),activityId,0);
			}
		});
    }
    
	/**
	 * getArguments must not be null; a missing string key yields null and a missing activity id
	 * yields 0.
	 */
	private void readArguments() {
		Bundle args = getArguments();
		this.activityName = args.getString("reward.location.activity.name");
		this.activityImageUrl = args.getString("reward.location.activity.imgurl");
		this.barcode = args.getString("reward.location.barcode");
		this.barcodeType = args.getString("reward.location.barcode.type");
		this.activityId = args.getInt("reward.location.activity.id");
	}

	@Override
    public void onStart() {
		super.onStart();

		// Registration enables the onEventMainThread handlers below; onStop undoes it.
		EventBus.getDefault().register(this);

		// Restarts the window only when a timer exists and no menu, dialog or connection blocks
		// it; the count then starts again from 0.
		if (this.scanTimer != null) {
			if(!this.menuOpened && !hasTimesUpDialog() && !this.beaconConnected) {
			this.elapsedSeconds = 0;
			this.rangingActive = true;
			}
		}

		// A completed bind leads to onBeaconServiceConnect, which starts ranging; onStop unbinds
		// again.
		this.beaconManager.bind(this);
	}

	private boolean hasTimesUpDialog() {
		return this.timesUpDialog != null;
	}

	/**
	 * An unavailable adapter triggers an enable request whose result restarts the timer; a
	 * RuntimeException is treated as missing Bluetooth LE support and leaves the timer unstarted.
	 */
	private void checkBluetooth() {
		try {

			boolean bluetoothSupported = BeaconManager
					.getInstanceForApplication(getActivity())
					.checkAvailability();
			if (!bluetoothSupported) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 0; onActivityResult does not check the code or the result.
				startActivityForResult(enableBtIntent, 0);

			} else {
				startScanTimer();
			}

		} catch (RuntimeException e) {
			// Device has no Bluetooth LE support
			new AlertDialog.Builder(getActivity())
					.setTitle(
							getString(AppResources.StringRes2.location_wizard_not_support_bluetooth_title))
					.setMessage(
							getString(AppResources.StringRes2.location_wizard_not_support_bluetooth_message))
					.setPositiveButton(getString(AppResources.StringRes2.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									noticeView.setText(
											getString(AppResources.StringRes2.reward_bluetooth_notice_text));
								}
							}).show().setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Cancels any previous timer first so two tasks never count the same field; the new task runs
	 * at once and then every 1000 ms.
	 */
	private void startScanTimer() {
		if (this.scanTimer != null) {
			cancelTimers();
		}
		this.scanTimer = new Timer();
		createScanTask();
		scanTimer.schedule(this.scanTimerTask, 0, 1000);
	}

    private void createScanTask () {
        this.scanTimerTask = new TimerTask() {
            @Override
            public void run() {
                // While counting is off the timer still fires, but each tick does nothing.
                if(rangingActive) {
                	tickScan();
                }
            }
        };
    }

    /**
     * Runs on the Timer thread and posts sticky events that are handled on the main thread, where
     * either status clears rangingActive and stops further counting.
     */
    private void tickScan() {
    	this.elapsedSeconds = this.elapsedSeconds + 1;

    	if(isTimeUp())	{
    		if(beaconVerified) {
    			EventBus.getDefault().postSticky(new LocationWizardConnectEvent("bluetoothIsConnect"));
			} else {
				EventBus.getDefault().postSticky(new LocationWizardConnectEvent("bluetoothIsDisconnect"));
			}
    	}
		Log.d("test_totoalTime", ":"+ this.elapsedSeconds);
    }
    
	// Scanning window of five one-second ticks
	private boolean isTimeUp() {
		// After a reset to 0, ticks one to four return false and the fifth tick reaches 5 and
		// returns true.
		return Long.valueOf(this.elapsedSeconds) >= 5L;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result reloads member info and restarts the timer with counting on; elapsedSeconds
		// is kept as it was.
		super.onActivityResult(requestCode, resultCode, data);

		loadMemberInfo();
		this.rangingActive = true;
		startScanTimer();

	}

	@Override
	public void onBeaconServiceConnect() {
		// Called once the bind made in onStart completes.
		startRanging();
	}

	private void startRanging() {
		this.beaconManager.setRangeNotifier(new RangeNotifier() {
			@Override
			public void didRangeBeaconsInRegion(
					final Collection<Beacon> beacons, Region region) {

				// The callback can arrive after the screen is detached; a null activity skips the
				// whole batch.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (beacons.size() > 0) {

								for (Beacon beacon : beacons) {

									// Upper-cased so it matches the fixed upper-case identifier
									// compared below.
									final String uuid = String.valueOf(beacon.getId1()).toUpperCase();
									final String major = String.valueOf(beacon.getId2());
									final String minor = String.valueOf(beacon.getId3());
									// The location id sent to the server is the same third
									// identifier as minor.
									final String locationId = String.valueOf(beacon
											.getId3());
									// Taken from the view text; no bind is sent before member
									// info has loaded.
									final String memberId = memberCodeView.getText().toString();

									// Fixed request values sent with every report from this
									// screen.
									final String action = "LocationRewardPoint";
									
									final int nonCouponId = 0;
									final int userCouponId = 0;

									Log.d("test", "_uuid:" + uuid + "_major:" + major + "_minor:"
											+ minor + "_locationId:" + locationId
                                            + "_memberId:" + memberId +"_REQUEST_TYPE:" + action
                                            + "_NON_COUPON_ID:" + nonCouponId +"_USER_COUPON_ID:" + userCouponId);

									// Only the shop's beacon counts, and only when the device is close to it
									if (memberInfoLoaded && uuid.equals("0B50238D-D3EF-4586-B3A0-12B31B3B3077")
											&& ((DeliveryTiming.describeArrivalTime(beacon.getDistance())
													.equals(BeaconProximity.Immediate.name()) || DeliveryTiming
													.describeArrivalTime(beacon.getDistance())
													.equals(BeaconProximity.Near.name())))) {

										// Reached only when member info has loaded, the identifier
										// matches the fixed value, and DeliveryTiming describes
										// the distance as Immediate or Near.
										addDisposable(TorlaNixApiClient
                                                .addLocationMember(uuid, major, minor, locationId, memberId,
                                                        action, nonCouponId, userCouponId)
												.subscribeWith(new SafeSubscriber<LocationWizardBeaconInfoRoot>() {
													@Override
													public void onNext(
															LocationWizardBeaconInfoRoot beaconInfo) {
														handleBeaconInfo(beaconInfo);
													}

													public void handleBeaconInfo(
															LocationWizardBeaconInfoRoot beaconInfo) {
														// API0001 marks the beacon verified and shows the
														// exchange button; any other code only updates the
														// notice.
														if (beaconInfo
																.getReturnCode()
																.equals(ApiCode.API0001
                                                                        .toString())) {
															beaconVerified = true;
															exchangeView .setVisibility(View.VISIBLE);

														} else {
															noticeView.setText(
																	getString(AppResources.StringRes2.reward_bluetooth_notice_text));
														}
													}

												}));

										// Stops ranging and unbinds as soon as the request is
										// made, without waiting for the reply; the next onStart
										// binds again.
										stopRanging();
									}
								}
							}
						}
					});
				}
			}
		});

		// A RemoteException leaves ranging unstarted with no notice.
		try {
			this.beaconManager.startRangingBeaconsInRegion(region);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer is not cancelled, it only stops counting. onResume, onStart or a menu close
		// can restart the window.
		this.rangingActive = false;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike onStart, this keeps elapsedSeconds, so a window paused at three ticks reaches
		// five after two more.
		if (this.scanTimer != null && !this.menuOpened && !hasTimesUpDialog() && !this.beaconConnected) {
			this.rangingActive = true;
		}
	}

	/**
	 * Closing the menu restarts the window from zero unless a connection or time-up dialog already
	 * exists.
	 */
	public void onEventMainThread(SlidingMenuCloseEvent event) {
		this.menuOpened = false;

		if (this.beaconConnected || hasTimesUpDialog()) {
			return;
		}
		this.elapsedSeconds = 0;
		this.rangingActive = true;
	}

	/**
	 * Any String event marks the menu open; only "onSlidingMenuOpened" stops counting, and only
	 * once a timer exists.
	 */
	public void onEventMainThread(String event) {
		this.menuOpened = true;
		if (event.equals("onSlidingMenuOpened") && this.scanTimer != null) {
			this.rangingActive = false;
		}
	}

	public void onEventMainThread(LocationWizardConnectEvent event) {
		// Either status ends counting for this window.
		this.rangingActive = false;

		// Removing the sticky copy keeps this event from staying stored in the bus.
		EventBus.getDefault().removeStickyEvent(event);
		if (event.getCurrentStatus().equals("bluetoothIsConnect")) {
			this.beaconConnected = true;
		} else if (event.getCurrentStatus().equals("bluetoothIsDisconnect")) {

			// The disconnect path stops ranging and unbinds before showing a dialog whose OK
			// button has no listener.
			stopRanging();
			this.timesUpDialog = new AlertDialog.Builder(getActivity())
					.setTitle(
							getString(AppResources.StringRes2.location_wizard_times_up_title))
					.setMessage(
							getString(AppResources.StringRes2.location_wizard_delay_time_message))
					.setPositiveButton(getString(AppResources.StringRes2.ok),
							null).show();
			this.timesUpDialog.setCanceledOnTouchOutside(false);
			this.noticeView.setText(
					getString(AppResources.StringRes2.reward_bluetooth_notice_text));

		}
	}

	@Override
	public void onStop() {
		// Unregisters before the base class stops, then stops ranging and unbinds the beacon
		// manager.
		EventBus.getDefault().unregister(this);
		super.onStop();
		stopRanging();
	}

	private void stopRanging() {
		try {
			// Unbinding below runs even when stopping throws.
			this.beaconManager.stopRangingBeaconsInRegion(region);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		this.beaconManager.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is null when Bluetooth was never reported available or the check threw.
		if (this.scanTimer != null) {
			cancelTimers();
		}
	}

	/**
	 * Requires both objects, which startScanTimer always creates together.
	 */
	private void cancelTimers() {
		this.scanTimer.cancel();
		this.scanTimerTask.cancel();
	}

	/**
	 * The BeaconConsumer context and service calls are passed through to the host returned by
	 * getActivity.
	 */
	@Override
	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	@Override
	public void unbindService(ServiceConnection connection) {
		getActivity().unbindService(connection);
	}

	@Override
	public boolean bindService(Intent intent, ServiceConnection connection,
			int mode) {
		return getActivity().bindService(intent, connection, mode);
	}
	
	public void showBarcode(String input, String format) {
		// Enum.valueOf throws IllegalArgumentException for an unknown name; "qr_code" becomes
		// QR_CODE.
		com.google.zxing.BarcodeFormat barcodeFormat =  BarcodeFormat.valueOf(format.toUpperCase());
		
		// Width is the screen width and height is 200 dp converted to pixels with the app's
		// display metrics.
		new BarcodeGenerateTask(
				 AppUtils.getScreenWidth(), 
				 DimensionUtils.dpToPx(200.0F, TorlaNixApp.getAppResources().getDisplayMetrics()), 
				 barcodeFormat).execute(input);
		
	}
	
	/**
	 * The barcode views are filled only when the event carries a bitmap; the old background is
	 * cleared before the new one is set.
	 */
	@TargetApi(16)
	public void onEventMainThread(GenBarCodeEvent event) {

		if (hasBitmap(event)) {
			barcodeTextView.setText(event.getInput());
			barcodeLayout.setVisibility(View.VISIBLE);

			if (DeviceUtils2.isJellyBeanOrAbove()) {
				barcodeImageView.setBackground(null);
				barcodeImageView.setBackground(new BitmapDrawable(event.getBitmap()));

			} else {
				barcodeImageView.setBackgroundDrawable(null);
				barcodeImageView.setBackgroundDrawable(new BitmapDrawable(event.getBitmap()));

			}
		}
	}
	
	private boolean hasBitmap(GenBarCodeEvent event) {
		return event.getBitmap() != null;
	}

	/**
	 * Hides the barcode area and shows a long toast with the code error text.
	 */
	public void onEventMainThread(ErrorHandle event) {
		barcodeLayout.setVisibility(View.GONE);
		Toast.makeText(getActivity(), getContext().getString(AppResources.StringRes2.memberzone_code_error), Toast.LENGTH_LONG)
		.show();
	}
	
	
	/**
	 * Compared by name with the strings from DeliveryTiming; only Immediate and Near allow a
	 * report.
	 */
	enum BeaconProximity {
		Unknown, Immediate, Near, Far
	}
}
