/*
 * Robolectric tests that drive the form screen through its own views. Text is typed into the
 * EditTexts, and images arrive through a faked gallery or camera result whose uri is backed by a
 * PNG made with ImageIO. Location comes from a fix simulated on the LocationManager. submit clicks
 * the send button and drains the main looper. Network answers come from a local HTTP server chosen
 * through the base.url property and are waited for with Screens.waitFor.
 */
package com.ms.susk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.ms.susk.activity.FormScreenActivity;
import com.ms.susk.utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import board.BoardApiServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FormScreenTest {
    /**
     * Compared with the first four bytes of each uploaded file, to show that the image bytes
     * reached the server intact.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};
    private final Context app = RuntimeEnvironment.getApplication();
    private FormScreenActivity form;

    @Before
    public void open() {
        // A fresh activity for each test, so typed text and chosen images never carry over.
        form = Robolectric.buildActivity(FormScreenActivity.class).setup().get();
    }

    @After
    public void resetBaseUrl() {
        // RetrofitClient reads base.url on every getApi call, so clearing it here sends later
        // tests back to Constants.BASE_URL.
        System.clearProperty("base.url");
    }

    @Test
    public void listsHoldTheirItemsPromptFirst() {
        assertEquals(Arrays.asList("Select Gender", "Male", "Female", "Others"), items(R.id.spinner));
        assertEquals(Arrays.asList("Select Profession", "Businessman", "Student", "Social Worker", "Farmer",
                "Educationist", "Lawyer", "Doctors", "Others"), items(R.id.professtion));
        // 29 entries: the prompt at index 0, followed by 28 states, the last of them at index 28.
        assertEquals(29, items(R.id.state).size());
        assertEquals("Select State", items(R.id.state).get(0));
        assertEquals("West Bengal", items(R.id.state).get(28));
    }

    @Test
    public void imagesComeFromTheGalleryAndTheCamera() throws Exception {
        // The image slots open their chooser dialog only once camera permission is granted, as
        // withoutCameraPermissionImageTapsAskForIt shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fill();
        pickFromGallery(R.id.login_image);
        assertNotNull(shown(R.id.login_image));
        // With only the first image chosen, validation stops at the signature image, which proves
        // the gallery pick was stored.
        submit();
        assertEquals("Upload Signature Image", Screens.latestAlert());

        form.findViewById(R.id.logout_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the uri it was given in EXTRA_OUTPUT, so the PNG is registered
        // under that uri. The result then comes back as RESULT_OK with no data intent.
        shadowOf(app.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png(1600, 1200)));
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // A 1600x1200 capture is shown as 800x600: the longer side is brought down to 800 and the
        // 4:3 ratio is kept.
        assertEquals(800, shown(R.id.logout_image).getWidth());
        assertEquals(600, shown(R.id.logout_image).getHeight());
    }

    @Test
    public void withoutCameraPermissionImageTapsAskForIt() {
        // Camera permission is never granted in this test, so both slots must behave the same way.
        for (int slot : new int[]{R.id.login_image, R.id.logout_image}) {
            form.findViewById(slot).performClick();
            assertNull(ShadowDialog.getLatestDialog());
            // 1001 is the camera request code, kept apart from the 1002 that Utils uses for
            // location.
            assertEquals(1001, shadowOf(form).getLastRequestedPermission().requestCode);
            assertEquals("Camera Permission Required", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void checksAlertOneFieldAtATimeInOrder() {
        // Each step holds the alert expected on this submit, then the field and the value that let
        // the next submit move past it. Full Name appears twice because a value of spaces still
        // counts as empty. "98765" and an 11-digit number show that a length check follows the
        // emptiness check. Email, house, street and block are never filled, so they are optional.
        Object[][] steps = {
                {"Full Name Cannot Be Empty", R.id.full_name, "  "},
                {"Full Name Cannot Be Empty", R.id.full_name, "Asha Devi"},
                {"Father Name Cannot Be Empty", R.id.father_name, "Ram Lal"},
                {"Age Cannot Be Empty", R.id.age, "34"},
                {"Number Cannot Be Empty", R.id.number, "98765"},
                {"Enter correct number", R.id.number, "9876543210"},
                {"Adhaar Cannot Be Empty", R.id.adhaar, "12345678901"},
                {"Enter correct Adhaar", R.id.adhaar, "123456789012"},
                {"Village Cannot Be Empty", R.id.village, "Rampur"},
                {"District Cannot Be Empty", R.id.district, "Shimla"},
                {"Pin Code Cannot Be Empty", R.id.pin_code, "171001"},
                {"Upload Profile Image", 0, null}};
        for (Object[] step : steps) {
            submit();
            assertEquals(step[0], Screens.latestAlert());
            if (step[2] != null) {
                ((EditText) form.findViewById((Integer) step[1])).setText((String) step[2]);
            }
        }
        // Validation fails before the location step, so no permission prompt may have appeared.
        assertNull(shadowOf(form).getLastRequestedPermission());
    }

    @Test
    public void submitSendsTheFormToTheBoard() throws Exception {
        // Port 0 lets the system pick a free port, and port() reads it back for base.url.
        BoardApiServer board = new BoardApiServer(0);
        // Retrofit needs a base URL that ends in a slash, and the insertuser path is resolved
        // against it.
        System.setProperty("base.url", "http://127.0.0.1:" + board.port() + "/Api/Login/");
        try {
            readyToSend();
            ((Spinner) form.findViewById(R.id.spinner)).setSelection(2);
            ((Spinner) form.findViewById(R.id.professtion)).setSelection(4);
            ((Spinner) form.findViewById(R.id.state)).setSelection(9);
            // Selections 2, 4 and 9 become Female, Farmer and Himachal Pradesh in the expected
            // parts below, since index 0 of each list is the prompt.
            submit();
            // The upload finishes off the main thread. waitFor keeps idling the looper until the
            // success toast shows, for up to 10 s.
            Screens.waitFor(() -> "Form Submitted".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Form Submitted", ShadowToast.getTextOfLatestToast());
            assertTrue(form.isFinishing());

            assertEquals(1, board.records.size());
            Map<String, BoardApiServer.Part> record = board.records.get(0);
            // Spinner choices arrive as their labels. Geolocation is the simulated fix's latitude
            // and longitude joined by a comma.
            String[][] expected = {{"cname", "Asha Devi"}, {"fname", "Ram Lal"}, {"gender", "Female"}, {"age", "34"},
                    {"mobileno", "9876543210"}, {"email", "asha@example.com"}, {"aadhar", "123456789012"},
                    {"houseno", "12"}, {"streetno", "4"}, {"city", "Rampur"}, {"block", "Basantpur"},
                    {"district", "Shimla"}, {"state", "Himachal Pradesh"}, {"pincode", "171001"},
                    {"other", "Farmer"}, {"geolocation", "31.1,77.17"}};
            for (String[] part : expected) {
                assertEquals(part[0], part[1], record.get(part[0]).text());
            }
            // The part named MOBILE carries today's date in the Utils format, not a phone number.
            assertEquals(Utils.getCurrentDateInDesiredFormat(), record.get("MOBILE").text());
            for (String file : new String[]{"imgpath", "signpath"}) {
                assertTrue(record.get(file).filename.endsWith(".png"));
                assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(record.get(file).data, 4));
            }
        } finally {
            // Stopped in finally, so a failed assertion doesn't leave the port bound.
            board.stop();
        }
    }

    @Test
    public void withoutLocationPermissionOrFixNothingIsSent() throws Exception {
        fillWithImages();
        submit();
        // Without permission, the submit only asks for it and must not open a progress dialog.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission granted but no simulated fix, the last location is null and the form
        // alerts instead of sending.
        submit();
        assertEquals("Location Not Available", Screens.latestAlert());
        // The dialog shown just before that alert, the progress dialog, must already be closed.
        assertFalse(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).isShowing());
    }

    @Test
    public void otherAnswersKeepTheFormFilled() throws Exception {
        MockWebServer server = new MockWebServer();
        // Three queued answers, taken one per submit in order: a refusal with its message, an
        // authentication failure, and a server error.
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"message\":\"Aadhar already registered\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"message\":\"Authentication Failed\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        System.setProperty("base.url", server.url("/Api/Login/").toString());
        readyToSend();

        submit();
        Screens.waitFor(() -> "Aadhar already registered".equals(Screens.latestAlert()));
        assertEquals("Aadhar already registered", Screens.latestAlert());

        submit();
        Screens.waitFor(() -> "Authentication Failed".equals(Screens.latestAlert()));
        // Kept so that it can be clicked at the end, after the other answers have been checked.
        AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Authentication Failed", Screens.latestAlert());

        submit();
        // A 500 answer is reported as "Form Not Submitted" instead of a server message.
        Screens.waitFor(() -> "Form Not Submitted".equals(Screens.latestAlert()));
        assertEquals("Form Not Submitted", Screens.latestAlert());

        // With the server gone the call fails outright. The progress dialog must still close, and
        // the form must keep its values and stay open.
        server.shutdown();
        submit();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        Screens.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals("Asha Devi", ((EditText) form.findViewById(R.id.full_name)).getText().toString());
        assertFalse(form.isFinishing());

        // Clicking OK on the kept authentication alert closes the form, which none of the other
        // answers did.
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    private List<Object> items(int spinnerId) {
        Adapter adapter = ((Spinner) form.findViewById(spinnerId)).getAdapter();
        List<Object> items = new ArrayList<>();
        // Reads every adapter entry in display order, the prompt included.
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private void submit() {
        form.findViewById(R.id.add_store).performClick();
        // Idling runs whatever the click posted to the main thread before the test reads toasts or
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill() {
        // Valid values for every text field, optional ones included. Both images and the location
        // are left unset.
        Object[][] fields = {{R.id.full_name, "Asha Devi"}, {R.id.father_name, "Ram Lal"}, {R.id.age, "34"},
                {R.id.number, "9876543210"}, {R.id.email, "asha@example.com"}, {R.id.adhaar, "123456789012"},
                {R.id.house_no, "12"}, {R.id.street_no, "4"}, {R.id.village, "Rampur"}, {R.id.block, "Basantpur"},
                {R.id.district, "Shimla"}, {R.id.pin_code, "171001"}};
        for (Object[] field : fields) {
            ((EditText) form.findViewById((Integer) field[0])).setText((String) field[1]);
        }
    }

    /** Every field and both images. */
    private void fillWithImages() throws Exception {
        // Camera permission is needed before a slot opens its chooser, even for a gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fill();
        pickFromGallery(R.id.login_image);
        pickFromGallery(R.id.logout_image);
    }

    /** Every field, both images, location permission and a last known fix. */
    private void readyToSend() throws Exception {
        fillWithImages();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.1);
        fix.setLongitude(77.17);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    private void pickFromGallery(int slot) throws Exception {
        form.findViewById(slot).performClick();
        // The chooser dialog opened by the slot tap offers the gallery button, which starts an
        // ACTION_PICK for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any content uri will do, since its stream is registered just below. Both slots reuse the
        // same one.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(300, 200)));
        // A gallery pick reports its choice as the data uri of the result intent.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private Bitmap shown(int slot) {
        return ((BitmapDrawable) ((ImageView) form.findViewById(slot)).getDrawable()).getBitmap();
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // An all-black RGB image; only its size and its PNG encoding matter to these tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }
}
