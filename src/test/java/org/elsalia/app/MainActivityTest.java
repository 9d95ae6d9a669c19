package org.elsalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import site.SchoolSite;

/** The app's jobs, launched as the program launches it, against the stand-in of the school's site. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static HttpServer site;
    static String address;

    @BeforeClass
    public static void startSite() throws Exception {
        site = SchoolSite.start(0);
        address = "http://localhost:" + site.getAddress().getPort() + "/";
        // Must be set before any launch: the tests expect the app's links to start with this
        // address, e.g. address + "fee_receipt.php".
        System.setProperty("website", address);
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
        System.clearProperty("website");
    }

    @Test
    public void startShowsTheLoginScreen() {
        Activity app = Start.launch();
        assertEquals(List.of("NORTHFIELD ACADEMY", "STUDENT LOGIN", "[Admission Number]", "[Password]",
                "LOGIN", "Northfield Academy & Seminary"), screen(app));
        // The password field is checked by input type, since its masked text is not visible in the
        // screen list.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                find(app, "Password").getInputType());
    }

    @Test
    public void logInShowsTheDashboardWithThePhoto() {
        Activity app = logIn("NA1002", "daniel2025");
        assertTrue(screen(app).containsAll(List.of("STUDENT DASHBOARD", "Student Name : Daniel Mathew",
                "Admission Number : NA1002", "Father's Name : Mathew George",
                "Course : Diploma in Theology", "Phone Number : 9800000002",
                "Address : 4 Church Street, Northfield", "Eligibility : Eligible")));
        ImageView photo = photo(app);
        // The photo arrives after the dashboard shows, so the test polls; if await times out, the
        // assertNotNull below is what fails.
        await(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void resultsShowTheStudentsMarksAndGoBack() {
        Activity app = logIn("NA1001", "asha2025");
        click(app, "STUDENT RESULTS");
        // The results are fetched in the background, so the single idle in click is not enough to
        // see them.
        await(() -> screen(app).contains("RESULT : PASS"));
        assertTrue(screen(app).containsAll(List.of("STUDENT RESULTS", "Student Name : Asha Thomas",
                "Admission Number : NA1001", "Father's Name : Joseph Thomas",
                "Course : Bachelor of Theology", "Academic Year : 2025-2026", "Total Marks : 500",
                "Marks Obtained : 431", "Percentage : 86.20%", "Grade : A", "RESULT : PASS")));
        ImageView photo = photo(app);
        await(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
        click(app, "BACK TO DASHBOARD");
        assertTrue(screen(app).contains("Student Name : Asha Thomas"));
    }

    @Test
    public void servicePagesOpenTheSiteInTheBrowser() {
        Activity app = logIn("NA1001", "asha2025");
        String[][] pages = {{"Admission Card", "admission_pvc_download.php"},
                {"Fee Receipt", "fee_receipt.php"}, {"Certificate Search", "certificate_search.php"},
                {"Online Holy Bible", ""}};
        for (String[] page : pages) {
            click(app, page[0]);
            // getNextStartedActivity takes started intents in order, so each round checks the
            // intent from its own click.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(address + page[1], opened.getDataString());
        }
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        Activity app = logIn("NA1001", "asha2025");
        click(app, "LOGOUT");
        // Index 0 is the school's name, as in startShowsTheLoginScreen, so the heading is second.
        assertEquals("STUDENT LOGIN", screen(app).get(1));
        assertTrue(screen(app).contains("[Admission Number]"));
    }

    @Test
    public void logInNeedsAdmissionNumberAndPassword() {
        Activity app = Start.launch();
        // The empty-field checks happen without a request, so no await is needed before reading
        // the errors.
        click(app, "LOGIN");
        assertEquals("Enter Admission Number", find(app, "Admission Number").getError().toString());
        find(app, "Admission Number").setText("NA1001");
        click(app, "LOGIN");
        assertEquals("Enter Password", find(app, "Password").getError().toString());
        assertTrue(screen(app).contains("STUDENT LOGIN"));
    }

    @Test
    public void logInFailuresSayWhyAndEnableLoginAgain() {
        // NA1002 exists but with another student's password, so the site refuses it rather than
        // failing to answer.
        Activity refused = logIn("NA1002", "asha2025");
        assertEquals("Wrong admission number or password", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(refused).contains("STUDENT LOGIN"));
        assertTrue(find(refused, "LOGIN").isEnabled());

        // The test expects nothing to answer at this address, so the login request fails with a
        // connection error instead of a refusal.
        System.setProperty("website", "http://localhost:1/");
        try {
            Activity offline = logIn("NA1001", "asha2025");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connection Error: "));
            assertTrue(find(offline, "LOGIN").isEnabled());
        } finally {
            System.setProperty("website", address);
        }
    }

    @Test
    public void resultsFailuresSayWhyAndStayOnTheDashboard() throws Exception {
        // NA1003 logs in but has no published result, so the site answers that no result exists.
        Activity app = logIn("NA1003", "ruth2025");
        click(app, "STUDENT RESULTS");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("No result"));
        assertEquals("No result published for this admission number", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(app).contains("STUDENT DASHBOARD"));

        // This stops the server shared by every test, so the next results request cannot connect.
        site.stop(0);
        try {
            click(app, "STUDENT RESULTS");
            await(() -> ShadowToast.getTextOfLatestToast().startsWith("Results Error: "));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Results Error: "));
        } finally {
            // Starts a new server on a new free port and resets address and the property, so later
            // tests use the new address.
            startSite();
        }
    }

    /** Launches the app, logs in with the admission number and password and waits for the site's answer. */
    static Activity logIn(String admissionNo, String password) {
        Activity app = Start.launch();
        find(app, "Admission Number").setText(admissionNo);
        find(app, "Password").setText(password);
        click(app, "LOGIN");
        // While the login request runs, the button reads "PLEASE WAIT..."; once it is gone, the
        // answer has been shown.
        await(() -> find(app, "PLEASE WAIT...") == null);
        return app;
    }

    static List<String> screen(Activity app) {
        return Start.texts(app.findViewById(android.R.id.content));
    }

    /** The view on the screen that shows the text, or the hint. */
    static TextView find(Activity app, String shown) {
        // Matches either the text or the hint; String.valueOf turns a missing hint into "null"
        // instead of throwing. Gives null when nothing matches, so callers then fail on their next
        // call.
        return (TextView) first(app, v -> v instanceof TextView && (shown.equals(((TextView) v).getText().toString())
                || shown.equals(String.valueOf(((TextView) v).getHint()))));
    }

    static ImageView photo(Activity app) {
        return (ImageView) first(app, v -> v instanceof ImageView);
    }

    static View first(Activity app, Predicate<View> wanted) {
        // Views come in screen order from the content root, so the first match is the earliest in
        // the tree.
        return Start.views(app.findViewById(android.R.id.content)).stream().filter(wanted).findFirst().orElse(null);
    }

    static void click(Activity app, String text) {
        find(app, text).performClick();
        // Runs only work already posted to the main thread; it does not wait for background
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background work finish, running what it posts to the screen, until done. */
    static void await(BooleanSupplier done) {
        // At most 200 rounds of 25 ms, about 5 seconds. It returns quietly when time runs out and
        // leaves the failure to the caller's next assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
