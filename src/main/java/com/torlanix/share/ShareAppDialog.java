/*
 * Shows a centred share dialog that lists six share channels. Tapping a channel does one of three
 * things: it hands off to GeneralShareLauncher, it swaps the list for a QR code inside the same
 * dialog, or it copies the share link to the clipboard. showShareDialog must run before any tap,
 * because it creates the window and looks up the views that the click listener and showQrCode use.
 * getShareUrl builds the one link that both the QR code and the clipboard copy use.
 */
package com.torlanix.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.FeatureFlags;
import com.torlanix.ServerHosts;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.data.ApiUrls;

public class ShareAppDialog {
	private Activity activity;
	private WindowManager windowManager;
	/**
	 * Assigned in showShareDialog and null until then, so the listener and showQrCode depend on
	 * that call having run first.
	 */
	private Window dialogWindow;
	private ListView shareListView;
	private LinearLayout qrCodeLayout;
	private ImageView qrCodeImage;
	private TextView shopNameView;

	public ShareAppDialog(Activity activity) {
		this.activity = activity;
		Context mContext = this.activity.getApplicationContext();
		// Kept so that showQrCode can read the default display size to scale the QR bitmap.
		windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
	}

	public void showShareDialog() {

		// Labels and icons are matched by index, and that index is the list position; the order
		// here must match the switch cases in itemClickListener.
		String[] shareListItemName = {
				activity.getString(R.string.action_share_line2), activity.getString(R.string.action_share_fb), activity.getString(R.string.action_share_qrcode),
				activity.getString(R.string.action_share_sms2), activity.getString(R.string.action_share_mail),activity.getString(R.string.share_app_text_copy)
		};
		Integer[] shareListItemIcon = {
				R.drawable.icon_share_line, R.drawable.icon_share_fb, R .drawable.icon_share_qrcode, R.drawable.icon_share_message, R.drawable.icon_share_email,
				R.drawable.icon_share_copylink
		};
		AlertDialog shareAlertDialog = new AlertDialog.Builder(activity).create();

		shareAlertDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window is resized and its content replaced, so these
		// changes apply to the window that AlertDialog has already set up.
		shareAlertDialog.show();

		dialogWindow = shareAlertDialog.getWindow();
		// The fixed 300 by 495 dp size is converted to pixels with the app's display metrics.
		dialogWindow.setLayout(DimensionUtils.dpToPx(300.0F, TorlaNixApp.getAppResources().getDisplayMetrics()), DimensionUtils.dpToPx(495.0F, TorlaNixApp.getAppResources().getDisplayMetrics()));
		dialogWindow.setGravity(Gravity.CENTER);

		// The value 0 under mask FLAG_BLUR_BEHIND clears that flag, so the area behind the dialog
		// is not blurred.
		dialogWindow.setFlags(0, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);


		// 切換到分享的View
		dialogWindow.setContentView(R.layout.share_app_dialog);

		// These lookups only work after setContentView above has inflated the share layout into
		// the window.
		shareListView = (ListView) dialogWindow.findViewById(R.id.share_view);
		qrCodeLayout = (LinearLayout) dialogWindow.findViewById(R.id.share_qrcode_layout);
		qrCodeImage = (ImageView) dialogWindow.findViewById(R.id.share_app_qrcodeview);
		shopNameView = (TextView) dialogWindow.findViewById(R.id.share_app_shop_name);

		ShareChannelAdapter adapter = new ShareChannelAdapter(activity, shareListItemName, shareListItemIcon);

		shareListView.setAdapter(adapter);

		shareListView.setOnItemClickListener(itemClickListener);

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			GeneralShareLauncher mGRB = new GeneralShareLauncher();
			// position is the tapped row's index into the label and icon arrays built in
			// showShareDialog.
			switch (position) {
				case 0: {
					mGRB.shareByLink(activity);
				}
				break;
				case 1: {
					mGRB.shareDefault(activity);
				}
				break;
				case 2: {
					// The QR option stays inside the dialog: it records the screen, retitles the
					// dialog, hides the list and shows the QR layout before drawing the code.
					AnalyticsFacade.trackScreenName(activity.getString(R.string.ga_screen_name_share_app_qrcode));
					((TextView) dialogWindow.findViewById(R.id.textView1)).setText(activity.getString(R.string.action_share_qrcode));

					shareListView.setVisibility(View.GONE);
					qrCodeLayout.setVisibility(View.VISIBLE);
					shopNameView.setText(TorlaNixApp.getAppContext().getString(R.string.app_name));
					showQrCode();

				}
				break;
				case 3: {
					mGRB.shareBySms(activity);
				}
				break;
				case 4: {
					mGRB.shareByEmail(activity);
				}
				break;
				case 5: {
					ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the same link that the QR code encodes; the label is only a
					// description attached to the clip.
					ClipData clip = ClipData.newPlainText("text label", getShareUrl());
					clipboard.setPrimaryClip(clip);
					Toast.makeText(v.getContext(), R.string.ecoupon_push_copy_paste_complete, Toast.LENGTH_LONG).show();
				}
				break;
				default:
					break;
			}

		}
	};

	private String getShareUrl() {
		// The official shop URL is used only when the flag is on and the value is non-empty; an
		// empty value falls back to the app service host.
		if (FeatureFlags.hasOfficialShopUrl() && !FeatureFlags.getOfficialShopUrl().isEmpty()) {
			return "http://"+ FeatureFlags.getOfficialShopUrl()+ApiUrls.getRefPath();
		}
		else {
			return "http://"+ ServerHosts.getAppServiceHost()+ApiUrls.getRefPath();
		}
	}

	public void showQrCode() {
		String contents = getShareUrl();

		int smallerDimension;
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		int height = size.y;
		// Takes the shorter screen side; for example, 1080 by 1920 gives 1080, and 1080 * 3 / 4
		// gives 810 px, with the multiply done before the integer divide.
		smallerDimension = width < height ? width : height;
		smallerDimension = smallerDimension * 3 / 4;

		QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(contents, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
		try {
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			qrCodeImage.setImageBitmap(bitmap);
		}
		catch (WriterException e) {
			// If encoding fails, the stack trace is printed and the image view is left unchanged.
			e.printStackTrace();
		}
	}

}
