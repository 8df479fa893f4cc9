/*
 * Drives the com.library UI, sharing and float-menu modules under Robolectric, each with a fresh
 * Activity as host. The verification tests record every status in a Statuses listener and check
 * its last entries, answering wrongly first and then rightly. The share tests init the share SDK,
 * share, and poll the main looper for up to about 2 s for the result, then read back the clipboard
 * or the saved QR image, the latter decoded with ZXing. The float-menu test reads a private field
 * by reflection to check the menu view's visibility.
 */
package com.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.galnovex.gtmc.common.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.library.entity.AdvertInfo;
import com.library.floatview.FloatMenuManager;
import com.library.sharesdk.api.ShareApi;
import com.library.sharesdk.obj.ShareContent;
import com.library.sharesdk.obj.ShareParams;
import com.library.sharesdk.obj.ShareResult;
import com.library.sharesdk.share.IShareMaker;
import com.library.sharesdk.util.ShareConstant;
import com.library.sharesdk.util.ShareTools;
import com.library.verification.manager.VerificationManager;
import com.library.verification.obj.VerificationResult;
import com.library.verification.view.CheckView;
import com.library.verification.view.DragVerificationView;
import com.library.verification.view.SwipeCaptchaView;
import com.library.verification.view.VerificationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Examples of the com.library modules, each calling its public entry as a host screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExamplesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Both callbacks append only the status and drop any result, so seen keeps every status in
     * arrival order.
     */
    private static class Statuses implements VerificationListener {
        final List<Integer> seen = new ArrayList<>();

        @Override
        public void notifyStatusResult(int status) {
            seen.add(status);
        }

        @Override
        public void notifyStatusResult(int status, VerificationResult result) {
            seen.add(status);
        }
    }

    /**
     * The check is shown in the current page with its text tip inside, and the caller picks the
     * type.
     */
    private VerificationManager imageCode(final int type) {
        return new VerificationManager(activity, new VerificationManager.VerificationManagerParameter() {
            @Override
            public int showStyle() {
                return VERIFICATION_CURRENT_PAGE_STYLE;
            }

            @Override
            public int getVerificationType() {
                return type;
            }

            @Override
            public boolean isInsideTextTip() {
                return true;
            }
        });
    }

    private FrameLayout host() {
        // Set as the activity's content view, so the views the checks add are attached to a
        // window.
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        return host;
    }

    @Test
    public void imageCodePassesWithTheCodeShownAndFailsWithAnother() {
        FrameLayout host = host();
        Statuses statuses = new Statuses();
        imageCode(VerificationManager.VerificationManagerParameter.VERIFICATION_IMAGE_TYPE).show(host, null, statuses);
        CheckView checkView = host.findViewById(R.id.check_view);
        // The code the CheckView is showing, read before typing so the test can answer wrongly and
        // then rightly.
        String code = checkView.getCheckCode();

        ((EditText) host.findViewById(R.id.check_et)).setText(code.equals("abcd") ? "wxyz" : "abcd");
        host.findViewById(R.id.submit_btn).performClick();
        // FAIL must be the second-to-last status, so the test expects the failed submit to report
        // one more status after it.
        assertEquals(Integer.valueOf(VerificationListener.FAIL_STATUS), statuses.seen.get(statuses.seen.size() - 2));

        ((EditText) host.findViewById(R.id.check_et)).setText(code);
        host.findViewById(R.id.submit_btn).performClick();
        // Only checks that SUCCESS appears somewhere after the right code, not that it is the last
        // status.
        assertTrue(statuses.seen.contains(VerificationListener.SUCCESS_STATUS));
    }

    @Test
    public void dragCheckMatchesOnlyAtThePiecesOffset() {
        FrameLayout host = host();
        DragVerificationView drag = new DragVerificationView(activity);
        host.addView(drag);
        Statuses statuses = new Statuses();
        // An empty image list and the host view, with statuses receiving the outcome.
        drag.setData(host, Collections.<String>emptyList(), statuses);
        SwipeCaptchaView captcha = drag.findViewById(R.id.swipeCaptchaView);
        // Measuring and laying out at exactly 400×200 gives the view a size, since nothing lays it
        // out in the test.
        captcha.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        captcha.layout(0, 0, 400, 200);
        // A blank bitmap of the same size is enough for createCaptcha to place the piece and set
        // the target value.
        captcha.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        captcha.createCaptcha();
        SeekBar bar = drag.findViewById(R.id.dragBar);

        drag.onStartTrackingTouch(bar);
        // Moves away from the target: to 0 if the target is above 50, otherwise to the maximum;
        // for example a target of 120 gets 0.
        bar.setProgress(captcha.getTargetSwipeValue() > 50 ? 0 : captcha.getMaxSwipeValue());
        drag.onStopTrackingTouch(bar);
        assertEquals(Integer.valueOf(VerificationListener.FAIL_STATUS), statuses.seen.get(statuses.seen.size() - 1));

        drag.onStartTrackingTouch(bar);
        // Stopping at exactly the target value must give SUCCESS.
        bar.setProgress(captcha.getTargetSwipeValue());
        drag.onStopTrackingTouch(bar);
        assertEquals(Integer.valueOf(VerificationListener.SUCCESS_STATUS), statuses.seen.get(statuses.seen.size() - 1));
    }

    private ShareResult share(IShareMaker.MakerType type, String text, String link) {
        // Inits the share SDK with default parameters before each share.
        ShareApi.initShareSDK(new ShareParams.Builder().build());
        ShareContent content = new ShareContent();
        content.setMakerType(type);
        content.setContent(text);
        content.setLinkUrl(link);
        final ShareResult[] result = new ShareResult[1];
        // The result holder is an array, so the lambda can write to it.
        ShareApi.share(activity, content, r -> result[0] = r);
        // Up to 200 rounds of 10 ms, about 2 s; an interrupt becomes an AssertionError because
        // this helper declares no checked exception.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no share result", result[0]);
        return result[0];
    }

    @Test
    public void linkSharePutsTheTextAndLinkOnTheClipboard() {
        ShareResult result = share(IShareMaker.MakerType.SHARE_LINK, "看看这辆车 ", "https://example.com/car/1");
        assertTrue(result.isShareSuccess());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看看这辆车 https://example.com/car/1", clipboard.getText().toString());
    }

    @Test
    public void qrShareWritesAnImageThatDecodesBackToTheLink() throws Exception {
        // The share result is not checked; what is checked is the image it saved under
        // QR_CODE_FILE_NAME.
        share(IShareMaker.MakerType.QR_CODE, "", "https://example.com/car/2");
        Bitmap image = ShareTools.fromFileImage(activity, ShareConstant.QR_CODE_FILE_NAME);
        // One int per pixel; getPixels fills it row by row with the image width as stride, the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals("https://example.com/car/2", text);
    }

    @Test
    public void floatMenuShowsAndHides() throws Exception {
        FloatMenuManager manager = FloatMenuManager.getInstance();
        AdvertInfo advert = new AdvertInfo();
        advert.setIMG_URL("file:///android_asset/advert.png");
        manager.setFloatAdvertInfo(advert);
        manager.startFloatView(activity);
        // mFloatMenu is private and read by reflection, so renaming that field breaks this test.
        java.lang.reflect.Field field = FloatMenuManager.class.getDeclaredField("mFloatMenu");
        field.setAccessible(true);
        View menu = (View) field.get(manager);
        manager.showFloatingView();
        assertEquals(View.VISIBLE, menu.getVisibility());
        manager.hideFloatingView();
        assertEquals(View.GONE, menu.getVisibility());
        // Removes the float view again, since the manager comes from getInstance and its state
        // would last into later tests.
        manager.destroy();
    }
}
