/*
 * Builds every screen of a student portal in code, switching between a login form, a dashboard and
 * a results view by passing a freshly built ScrollView to setContentView each time. Login and
 * results lookups post URL-encoded forms to endpoints under WEBSITE on background threads, parse
 * the JSON reply, then return to the UI thread to build the next screen or show a toast and
 * restore the controls. The field mainLayout is shared state: each screen builder replaces it
 * first, and addDetail and addButton append rows to whichever layout it points at. A successful
 * login stores the student JSON and admission number, which the results button and the results
 * screen's back button later reuse, while photos load on their own threads.
 */
package org.elsalia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Screens are replaced in place inside this one activity rather than opened as separate
 * activities.
 */
public class MainActivity extends Activity {

    /**
     * Base URL for every endpoint, read from the JVM system property named website, with a
     * built-in default otherwise. Endpoint names such as student_api.php are joined by plain
     * concatenation, so the value must end with a slash.
     */
    final String WEBSITE = System.getProperty("website", "https://northfield.example/");

    /**
     * Root of the screen being built. showLogin, showDashboard and showResults each reassign it
     * before adding views, and addDetail and addButton append to it, so those helpers only work
     * after that reassignment.
     */
    LinearLayout mainLayout;

    /**
     * Student object from the last successful login, used by the results screen's back button to
     * rebuild the dashboard without another request; null until then.
     */
    JSONObject currentStudent;
  /**
   * Sent to the results endpoint; set on login success from the reply, falling back to what the
   * user typed.
   */
  String admissionNumber = "";
   /**
    * Set from the login reply's name field on success; empty string until then.
    */
   String studentName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run first, as Activity requires. savedInstanceState is not read, so
        // whenever Android recreates the activity the user lands back on the login form.
        super.onCreate(savedInstanceState);

        showLogin();
    }

    /**
     * Builds the login form and makes it the content view; it is also the logout target, replacing
     * whatever screen is showing. Stored student fields keep their values until the next
     * successful login overwrites them.
     */
    void showLogin() {

        // The previous dashboard or results layout is simply dropped when mainLayout is reassigned
        // here.
        mainLayout = new LinearLayout(this);

        mainLayout.setOrientation(LinearLayout.VERTICAL);

        mainLayout.setGravity(Gravity.CENTER);

        mainLayout.setPadding(30,30,30,30);

        mainLayout.setBackgroundColor(Color.WHITE);

        // The ScrollView wraps the form so every field stays reachable when the available height
        // is too small to show it all.
        ScrollView sv = new ScrollView(this);

        sv.addView(mainLayout);

        TextView heading = new TextView(this);

        heading.setText("NORTHFIELD ACADEMY");

        heading.setTextSize(26);

        heading.setTextColor(Color.rgb(0,51,102));

        heading.setTypeface(null, Typeface.BOLD);

        heading.setGravity(Gravity.CENTER);

        heading.setPadding(0,30,0,10);

        mainLayout.addView(heading);

        TextView sub = new TextView(this);

        sub.setText("STUDENT LOGIN");

        sub.setTextSize(20);

        sub.setTextColor(Color.rgb(180,120,0));

        sub.setGravity(Gravity.CENTER);

        sub.setPadding(0,10,0,30);

        mainLayout.addView(sub);

        EditText admission = new EditText(this);

        admission.setHint("Admission Number");

        admission.setSingleLine(true);

        mainLayout.addView(admission);

        EditText password = new EditText(this);

        password.setHint("Password");

        password.setSingleLine(true);

        // The class bit combined with the password variation masks the typed characters while
        // keeping a plain single-line text field.
        password.setInputType(
                android.text.InputType.TYPE_CLASS_TEXT |
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        );

        mainLayout.addView(password);

        Button login = new Button(this);

        login.setText("LOGIN");

        login.setBackgroundColor(Color.rgb(0,51,102));

        login.setTextColor(Color.WHITE);

        // MATCH_PARENT width stretches the button across the padded layout; the 30 px top margin
        // separates it from the password field.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        lp.setMargins(0,30,0,20);

        mainLayout.addView(login, lp);

        // Both values are trimmed, so input made only of spaces counts as empty and "  A12 " is
        // submitted as "A12". Checks run in order and stop at the first empty field, so one tap
        // sets at most one error marker.
        login.setOnClickListener(v -> {

            String adm =
                    admission.getText()
                            .toString()
                            .trim();

            String pass =
                    password.getText()
                            .toString()
                            .trim();

            if(adm.isEmpty()){

                admission.setError(
                        "Enter Admission Number"
                );

                return;
            }

            if(pass.isEmpty()){

                password.setError(
                        "Enter Password"
                );

                return;
            }

            // The button is passed along so fetchStudent can disable it while the request runs and
            // restore it on failure.
            fetchStudent(
                    adm,
                    pass,
                    login
            );
        });

        TextView foot = new TextView(this);

        foot.setText(
                "Northfield Academy & Seminary"
        );

        foot.setTextColor(Color.GRAY);

        foot.setTextSize(13);

        foot.setGravity(Gravity.CENTER);

        foot.setPadding(0,40,0,0);

        mainLayout.addView(foot);

        // The ScrollView, not mainLayout, becomes the content view because mainLayout is its
        // child.
        setContentView(sv);
    }

    /**
     * Posts the credentials to student_api.php on a new thread, because Android forbids network
     * calls on the UI thread. It then continues on the UI thread with either the dashboard or a
     * toast.
     */
    void fetchStudent(
            String admissionNo,
            String password,
            Button loginBtn
    ){

        // Disabling first stops a second tap from starting a parallel request. Every failure
        // branch below re-enables the button and resets its label; on success it stays disabled
        // because the whole screen is replaced.
        loginBtn.setEnabled(false);

        loginBtn.setText("PLEASE WAIT...");

        new Thread(() -> {

            // Declared outside the try so the finally block can disconnect it even when an
            // exception occurs after it opens.
            HttpURLConnection conn = null;

            try{

                URL url =
                       new URL(WEBSITE + "student_api.php");

                conn =
                        (HttpURLConnection)
                        url.openConnection();

                conn.setRequestMethod(
                        "POST"
                );

                conn.setDoOutput(true);

                // Connect and read are each limited to 15000 ms, so a stalled server ends in the
                // catch branch after about 15 s per phase.
                conn.setConnectTimeout(
                        15000
                );

                conn.setReadTimeout(
                        15000
                );

                conn.setRequestProperty(
                        "Content-Type",
                        "application/x-www-form-urlencoded"
                );

                // Both values are percent-encoded as UTF-8 so characters like & or = cannot break
                // the form; for example, A/12 3 is sent as admission_no=A%2F12+3.
                String data =
                        "admission_no=" +
                        URLEncoder.encode(
                                admissionNo,
                                "UTF-8"
                        ) +
                        "&password=" +
                        URLEncoder.encode(
                                password,
                                "UTF-8"
                        );

                // The body must be fully written and the stream closed before getInputStream,
                // which completes the request and waits for the reply.
                OutputStream os =
                        conn.getOutputStream();

                os.write(
                        data.getBytes(
                                "UTF-8"
                        )
                );

                os.flush();

                os.close();

                // For HTTP error statuses such as 404 or 500, getInputStream throws, so those
                // replies reach the catch branch instead of being parsed.
                BufferedReader br =
                        new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream(),
                                        "UTF-8"
                                )
                        );

                StringBuilder sb =
                        new StringBuilder();

                String line;

                // readLine drops line terminators, so a reply split across lines is joined without
                // newlines; JSON structure does not depend on line breaks.
                while((line = br.readLine()) != null){

                    sb.append(line);
                }

                br.close();

                // A body that is not a JSON object throws JSONException here and is reported
                // through the catch branch as a connection error.
                JSONObject json =
                        new JSONObject(
                                sb.toString()
                        );

                // Views may only be touched on the UI thread, so all handling of the parsed reply
                // is posted there.
                runOnUiThread(() -> {

                    // Login succeeds only when status is exactly the string success. A missing
                    // status gives an empty string and falls to the else branch.
                    if(
                            json.optString(
                                    "status"
                            ).equals(
                                    "success"
                            )
                    ){

                        JSONObject student =
                                json.optJSONObject(
                                        "student"
                                );

                        // A success reply without a student object is treated like a failure: the
                        // button is restored and the login form stays on screen.
                        if(student == null){

                            Toast.makeText(
                                    MainActivity.this,
                                    "Student data missing",
                                    Toast.LENGTH_LONG
                            ).show();

                            loginBtn.setEnabled(true);

                            loginBtn.setText("LOGIN");

                            return;
                        }

                        // If the reply omits admission_no, the number the user typed is kept, so
                        // the results request still has a value to send.
                        admissionNumber = student.optString("admission_no", admissionNo);

                        studentName = student.optString("name", "");

                        // These fields are filled before showDashboard, so they are in place
                        // before any dashboard button can be tapped.
                        currentStudent = student;

                        showDashboard(student);

                    } else {

                        // Shows the server's message when present, otherwise the fallback text
                        // Student not found.
                        Toast.makeText(
                                MainActivity.this,
                                json.optString(
                                        "message",
                                        "Student not found"
                                ),
                                Toast.LENGTH_LONG
                        ).show();

                        loginBtn.setEnabled(true);

                        loginBtn.setText("LOGIN");
                    }
                });

            } catch(Exception e){

                // e.getMessage() can be null, in which case the toast reads Connection Error:
                // null.
                runOnUiThread(() -> {

                    Toast.makeText(
                            MainActivity.this,
                            "Connection Error: "
                                    + e.getMessage(),
                            Toast.LENGTH_LONG
                    ).show();

                    loginBtn.setEnabled(true);

                    loginBtn.setText("LOGIN");
                });

            } finally {

                // conn is still null only if building the URL or opening the connection failed;
                // otherwise the connection is released on every path.
                if (conn != null) {

                    conn.disconnect();
                }
            }

        }).start();
    }

    /**
     * Called both after login and from the results screen's back button. Each call rebuilds every
     * view from s instead of reusing an earlier layout.
     */
    void showDashboard(JSONObject s){

        // STORE STUDENT DATA GLOBALLY
        currentStudent = s;

        // CREATE MAIN LAYOUT
        mainLayout =
                new LinearLayout(this);

        mainLayout.setOrientation(
                LinearLayout.VERTICAL
        );

        mainLayout.setPadding(
                25,
                25,
                25,
                25
        );

        mainLayout.setBackgroundColor(
                Color.WHITE
        );

        ScrollView scroll =
                new ScrollView(this);

        scroll.addView(mainLayout);

        // DASHBOARD HEADING
        TextView heading =
                new TextView(this);

        heading.setText(
                "STUDENT DASHBOARD"
        );

        heading.setTextSize(24);

        heading.setTypeface(
                null,
                Typeface.BOLD
        );

        heading.setTextColor(
                Color.rgb(0,51,102)
        );

        heading.setGravity(
                Gravity.CENTER
        );

        heading.setPadding(
                0,
                20,
                0,
                25
        );

        mainLayout.addView(heading);

        // CREATE PHOTO IMAGE VIEW
        ImageView photo =
                new ImageView(this);

        // Fixed 250 by 300 pixel box. CENTER_CROP fills it while keeping the aspect ratio and
        // trims whatever part of the image falls outside.
        LinearLayout.LayoutParams photoParams =
                new LinearLayout.LayoutParams(
                        250,
                        300
                );

        photoParams.gravity =
                Gravity.CENTER;

        photoParams.setMargins(
                0,
                0,
                0,
                25
        );

        photo.setScaleType(
                ImageView.ScaleType.CENTER_CROP
        );

        // The view is added before its image loads, so the layout keeps an empty box and the
        // picture appears later if the download succeeds.
        mainLayout.addView(
                photo,
                photoParams
        );

        // LOAD STUDENT PHOTO
        loadStudentPhoto(
                photo,
                s.optString(
                        "photo",
                        ""
                )
        );

        // STUDENT DETAILS
        addDetail(
                "Student Name",
                s.optString(
                        "name",
                        ""
                )
        );

        // Each field falls back to an empty string, so a missing key shows as its label followed
        // by a bare colon, for example Course : .
        addDetail(
                "Admission Number",
                s.optString(
                        "admission_no",
                        ""
                )
        );

        addDetail(
                "Father's Name",
                s.optString(
                        "father_name",
                        ""
                )
        );

        addDetail(
                "Course",
                s.optString(
                        "course",
                        ""
                )
        );

        addDetail(
                "Phone Number",
                s.optString(
                        "phone",
                        ""
                )
        );

        addDetail(
                "Address",
                s.optString(
                        "address",
                        ""
                )
        );

        addDetail(
                "Eligibility",
                s.optString(
                        "eligibility",
                        ""
                )
        );

        // SERVICES HEADING
        TextView services =
                new TextView(this);

        services.setText(
                "STUDENT SERVICES"
        );

        services.setTextSize(21);

        services.setTypeface(
                null,
                Typeface.BOLD
        );

        services.setTextColor(
                Color.rgb(180,120,0)
        );

        services.setGravity(
                Gravity.CENTER
        );

        services.setPadding(
                0,
                35,
                0,
                20
        );

        mainLayout.addView(services);

        // BUTTONS
        addButton(
                "Admission Card",
                () -> openWebsite(
                        WEBSITE + "admission_pvc_download.php"
                )
        );

        // STUDENT RESULTS BUTTON
        Button resultsBtn =
                new Button(this);

        // Unlike the addButton entries, which open pages in a browser, this button starts a lookup
        // inside the app; its colours and 8 px margins match addButton's.
        resultsBtn.setText(
                "STUDENT RESULTS"
        );

        resultsBtn.setTextColor(
                Color.WHITE
        );

        resultsBtn.setBackgroundColor(
                Color.rgb(0,51,102)
        );

        LinearLayout.LayoutParams resultsParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        resultsParams.setMargins(
                0,
                8,
                0,
                8
        );

        mainLayout.addView(
                resultsBtn,
                resultsParams
        );

        resultsBtn.setClickable(true);

        // Two toasts appear in turn: this one, then fetchStudentResults' own Loading Results
        // message.
        resultsBtn.setOnClickListener(v -> {

            Toast.makeText(
                    MainActivity.this,
                    "Opening Results",
                    Toast.LENGTH_SHORT
            ).show();

            fetchStudentResults();
        });

        // Pages are opened by URL alone; no admission number or login state is passed in the link.
        addButton(
                "Fee Receipt",
                () -> openWebsite(
                        WEBSITE + "fee_receipt.php"
                )
        );

        addButton(
                "Certificate Search",
                () -> openWebsite(
                        WEBSITE + "certificate_search.php"
                )
        );

        // Opens the site root, exactly the WEBSITE value.
        addButton(
                "Online Holy Bible",
                () -> openWebsite(
                        WEBSITE
                )
        );

        // LOGOUT BUTTON
        Button logout =
                new Button(this);

        logout.setText("LOGOUT");

        logout.setTextColor(
                Color.WHITE
        );

        logout.setBackgroundColor(
                Color.RED
        );

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        lp.setMargins(
                0,
                30,
                0,
                30
        );

        mainLayout.addView(
                logout,
                lp
        );

        // Logout only rebuilds the login form; no server call is made.
        logout.setOnClickListener(v ->
                showLogin()
        );

        // SHOW DASHBOARD
        setContentView(scroll);
    }

    // ================= STUDENT RESULTS =================

    void fetchStudentResults() {

        // Posts the stored admissionNumber to student_results_api.php on a background thread and,
        // on success, replaces the dashboard with showResults. This toast shows at once, because
        // the click listener calls this method on the UI thread.
        Toast.makeText(
                MainActivity.this,
                "Loading Results...",
                Toast.LENGTH_SHORT
        ).show();

        new Thread(() -> {

            HttpURLConnection conn = null;

            try {

                URL url = new URL(
                        WEBSITE + "student_results_api.php"
                );

                conn =
                        (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");

                conn.setDoOutput(true);

                conn.setConnectTimeout(15000);

                conn.setReadTimeout(15000);

                conn.setRequestProperty(
                        "Content-Type",
                        "application/x-www-form-urlencoded"
                );

                // The results endpoint uses the key admission_number, not the admission_no used at
                // login; the value comes from the field set during login.
                String postData =
                        "admission_number=" +
                        URLEncoder.encode(
                                admissionNumber,
                                "UTF-8"
                        );

                OutputStream os =
                        conn.getOutputStream();

                os.write(
                        postData.getBytes("UTF-8")
                );

                os.flush();

                os.close();

                BufferedReader reader =
                        new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream(),
                                        "UTF-8"
                                )
                        );

                StringBuilder response =
                        new StringBuilder();

                String line;

                while (
                        (line =
                                reader.readLine()) != null
                ) {

                    response.append(line);
                }

                reader.close();

                JSONObject json =
                        new JSONObject(
                                response.toString()
                        );

                runOnUiThread(() -> {

                    // Unlike login, success here is read as a JSON boolean, and a missing key
                    // counts as false.
                    if (
                            json.optBoolean(
                                    "success",
                                    false
                            )
                    ) {

                        showResults(json);

                    } else {

                        // On failure the dashboard stays as it is; only the message, or Result not
                        // found, is shown.
                        Toast.makeText(
                                MainActivity.this,
                                json.optString(
                                        "message",
                                        "Result not found"
                                ),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                });

            } catch (Exception e) {

                // Network failures, HTTP error statuses and parse failures all end here and are
                // shown with the exception's message.
                runOnUiThread(() ->

                        Toast.makeText(
                                MainActivity.this,
                                "Results Error: "
                                        + e.getMessage(),
                                Toast.LENGTH_LONG
                        ).show()
                );

            } finally {

                if (conn != null) {

                    conn.disconnect();
                }
            }

        }).start();
    }

    /**
     * Builds the results screen from the results reply. Its keys differ from the login reply's,
     * for example student_name and student_photo instead of name and photo.
     */
    void showResults(JSONObject r) {

        mainLayout =
                new LinearLayout(this);

        mainLayout.setOrientation(
                LinearLayout.VERTICAL
        );

        mainLayout.setPadding(
                25,
                25,
                25,
                25
        );

        mainLayout.setBackgroundColor(
                Color.WHITE
        );

        ScrollView scroll =
                new ScrollView(this);

        scroll.addView(mainLayout);

        TextView heading =
                new TextView(this);

        heading.setText(
                "STUDENT RESULTS"
        );

        heading.setTextSize(26);

        heading.setTypeface(
                null,
                Typeface.BOLD
        );

        heading.setTextColor(
                Color.rgb(0,51,102)
        );

        heading.setGravity(
                Gravity.CENTER
        );

        heading.setPadding(
                0,
                20,
                0,
                30
        );

        mainLayout.addView(heading);

        ImageView photo =
                new ImageView(this);

        // The photo box here is 220 by 260 pixels, slightly smaller than the dashboard's.
        LinearLayout.LayoutParams photoParams =
                new LinearLayout.LayoutParams(
                        220,
                        260
                );

        photoParams.gravity =
                Gravity.CENTER;

        photoParams.setMargins(
                0,
                0,
                0,
                20
        );

        photo.setScaleType(
                ImageView.ScaleType.CENTER_CROP
        );

        mainLayout.addView(
                photo,
                photoParams
        );

        loadStudentPhoto(
                photo,
                r.optString(
                        "student_photo",
                        ""
                )
        );

        addDetail(
                "Student Name",
                r.optString(
                        "student_name",
                        ""
                )
        );

        addDetail(
                "Admission Number",
                r.optString(
                        "admission_number",
                        ""
                )
        );

        addDetail(
                "Father's Name",
                r.optString(
                        "father_name",
                        ""
                )
        );

        addDetail(
                "Course",
                r.optString(
                        "course",
                        ""
                )
        );

        addDetail(
                "Academic Year",
                r.optString(
                        "academic_year",
                        ""
                )
        );

        addDetail(
                "Total Marks",
                r.optString(
                        "total_marks",
                        ""
                )
        );

        addDetail(
                "Marks Obtained",
                r.optString(
                        "marks_obtained",
                        ""
                )
        );

        // The percent sign is always appended: 78.5 shows as Percentage : 78.5%, and a missing
        // value as Percentage : %.
        addDetail(
                "Percentage",
                r.optString(
                        "percentage",
                        ""
                ) + "%"
        );

        addDetail(
                "Grade",
                r.optString(
                        "grade",
                        ""
                )
        );

        TextView result =
                new TextView(this);

        result.setText(
                "RESULT : "
                        + r.optString(
                                "result",
                                ""
                        )
        );

        result.setTextSize(22);

        result.setTypeface(
                null,
                Typeface.BOLD
        );

        // The colour is fixed, so the result line is green whatever text the reply holds.
        result.setTextColor(
                Color.rgb(
                        0,
                        128,
                        0
                )
        );

        result.setGravity(
                Gravity.CENTER
        );

        result.setPadding(
                10,
                25,
                10,
                25
        );

        mainLayout.addView(result);

        Button back =
                new Button(this);

        back.setText(
                "BACK TO DASHBOARD"
        );

        back.setTextColor(
                Color.WHITE
        );

        back.setBackgroundColor(
                Color.rgb(
                        0,
                        51,
                        102
                )
        );

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        lp.setMargins(
                0,
                30,
                0,
                30
        );

        mainLayout.addView(
                back,
                lp
        );

        // Goes back to the dashboard from the stored login object without a new request, or to the
        // login form if no student is stored.
        back.setOnClickListener(v -> {

            if (
                    currentStudent != null
            ) {

                showDashboard(
                        currentStudent
                );

            } else {

                showLogin();
            }
        });

        setContentView(scroll);
    }

    /**
     * Appends one "title : value" line to the current mainLayout, so it must be called after the
     * screen builder has reassigned mainLayout.
     */
    void addDetail(
            String title,
            String value
    ){

        TextView tv =
                new TextView(this);

        tv.setText(
                title
                        + " : "
                        + value
        );

        tv.setTextSize(17);

        tv.setTextColor(
                Color.BLACK
        );

        tv.setPadding(
                10,
                12,
                10,
                12
        );

        mainLayout.addView(tv);
    }

    /**
     * Appends a full-width button to the current mainLayout and runs action on each click; the 8
     * px top and bottom margins add up to 16 px between consecutive buttons.
     */
    void addButton(
            String text,
            Runnable action
    ){

        Button btn =
                new Button(this);

        btn.setText(text);

        btn.setTextColor(
                Color.WHITE
        );

        btn.setBackgroundColor(
                Color.rgb(0,51,102)
        );

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        lp.setMargins(
                0,
                8,
                0,
                8
        );

        mainLayout.addView(
                btn,
                lp
        );

        btn.setOnClickListener(v ->
                action.run()
        );
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; if none can, startActivity throws
     * ActivityNotFoundException.
     */
    void openWebsite(String link){

        Intent i =
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(link)
                );

        startActivity(i);
    }

    // LOAD STUDENT PHOTO FROM URL IN BACKGROUND
    void loadStudentPhoto(
            ImageView photoView,
            String photoPath
    ) {

        // Empty or whitespace-only paths return at once, leaving the ImageView blank with no
        // request and no toast.
        if (photoPath == null || photoPath.trim().isEmpty()) {

            return;
        }

        new Thread(() -> {

            HttpURLConnection conn = null;

            try {

                String fullPhotoUrl;

                // Absolute http or https URLs are used as given; anything else is treated as
                // relative to WEBSITE.
                if (
                        photoPath.startsWith("http://")
                        || photoPath.startsWith("https://")
                ) {

                    fullPhotoUrl = photoPath;

                } else {

                    // One leading slash is removed so joining with WEBSITE's trailing slash gives
                    // a single slash: /uploads/p.jpg becomes WEBSITE + uploads/p.jpg, and
                    // uploads/p.jpg stays unchanged.
                    fullPhotoUrl =
                            WEBSITE
                            + photoPath.replaceFirst("^/", "");
                }

                URL url =
                        new URL(fullPhotoUrl);

                conn =
                        (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(10000);

                conn.setReadTimeout(10000);

                conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0"
                );

                // decodeStream returns null when the bytes are not a decodable image, which leaves
                // the view empty without a toast; an HTTP error status instead throws from
                // getInputStream and reaches the catch.
                Bitmap bitmap =
                        BitmapFactory.decodeStream(
                                conn.getInputStream()
                        );

                if (bitmap != null) {

                    // The bitmap is set on the UI thread. If the user has already moved to another
                    // screen, it goes to a view that is no longer shown.
                    runOnUiThread(() ->
                            photoView.setImageBitmap(bitmap)
                    );
                }

            } catch (Exception e) {

                // Any failure shows a short generic toast; the exception message is not displayed.
                runOnUiThread(() ->

                        Toast.makeText(
                                MainActivity.this,
                                "Photo loading failed",
                                Toast.LENGTH_SHORT
                        ).show()
                );

            } finally {

                if (conn != null) {

                    conn.disconnect();
                }
            }

        }).start();
    }
}
