/*
 * Runs the home screen after sign-in. It builds role-specific drawer entries and menu pages from
 * the stored user type, lists recent notifications and a paged, newest-first message feed, and
 * lets the user switch between stored profiles from the toolbar picture. Each network call goes
 * through requestPost with a tag, and onRequestSuccess routes each reply by that tag; page_count
 * and isLoading are shared by the scroll listeners and that handler. handleIntent must run before
 * initViews, because it assigns navigationView, the drawer header views and context, all of which
 * initViews reads. Videos are streamed or downloaded with PRDownloader, and a background task
 * compares the installed version name with the one on the store page.
 */
package com.pellalia.school.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.adprogressbarlib.AdCircleProgress;
import com.chahinem.pageindicator.PageIndicator;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.admin.SendMessageAdminActivity;
import com.pellalia.school.admin.attendance.AdminAttendance;
import com.pellalia.school.admin.fee.AdminFee;
import com.pellalia.school.home.fragments.MenuiconsFirst;
import com.pellalia.school.home.fragments.MenuiconsSecond;
import com.pellalia.school.home.fragments.MenuiconsThird;
import com.pellalia.school.models.DownloadFile;
import com.pellalia.school.models.MessageApiModel;
import com.pellalia.school.models.StudentMsgApiResModel;
import com.pellalia.school.models.UserModel;
import com.pellalia.school.models.VerifyUsersModelRes;
import com.pellalia.school.teacher.AttendanceTeacherActivity;
import com.pellalia.school.teacher.HomeWorkTeacherActivity;
import com.pellalia.school.teacher.MessagesTeacherActivity;
import com.pellalia.school.util.IDownloadClick;
import com.pellalia.school.util.Navigation;
import com.pellalia.school.util.PaginationListener;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.pellalia.school.videoplayer.ExoplayerActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own drawer item listener and as the download callback, so drawer taps and video
 * clicks come back to methods of this activity.
 */
public class HomeActivity extends CommonBaseActivity implements NavigationView.OnNavigationItemSelectedListener, IDownloadClick {

    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult; a reply with any other code falls through the switch untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 2000;
    private static ArrayList<HomeModel> homeModels = new ArrayList<>();
    /**
     * Age limit for downloaded videos, compared against whole elapsed hours in
     * removeFileIfTimeElapsed.
     */
    private static int _durationInHours = 24; //24 hours
    private static int _durationInMinutes = 5; // minutes
    ActionBar actionBar;
    JSONObject children_details;
    ImageView studentPic, userPic;
    TextView studentName;
    TextView studentClass;
    String jsonArray, responseData;
    Context context;
    PopupMenu menu;
    LinearLayout profileView;
    NavigationView navigationView;
    String currentVersion = "";
    LinearLayoutManager messageLayoutManager;
    /**
     * Set while a further message page is in flight so the scroll listeners do not ask again. It
     * is cleared when a later page's reply arrives or when a profile switch restarts the feed.
     */
    boolean isLoading = false;
    /**
     * Page counter sent as the limit parameter of the message request. It starts at 1 and rises by
     * one per scroll-triggered load. It drops back by one when that load returns nothing or fails,
     * and returns to 1 when the first reply is empty or the profile changes.
     */
    int page_count = 1;
    String url = "http://school-api.example/sample_school/ws_api_v2/get_student_messages";
    /**
     * Returned to both scroll listeners as their last-page flag.
     */
    private boolean isLastPage = false;
    @BindView(R.id.gallery)
    RelativeLayout fullGallery;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.noGallery)
    TextView noGallery;
    @BindView(R.id.recentMess)
    TextView recentMess;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.pageIndicator)
    PageIndicator horizontalIndicator;
    @BindView(R.id.messageList)
    RecyclerView messageList;
    @BindView(R.id.recentList)
    RecyclerView recentList;
    @BindView(R.id.noMessa)
    TextView noMessa;
    /**
     * The circle and the percentage text are moved by the download progress callback. The frame
     * around them is shown when a download starts and hidden on completion or error.
     */
    @BindView(R.id.downloadProgressView)
    AdCircleProgress _adCircleProgressView;
    @BindView(R.id.downloadPercentage)
    TextView _txtDownloadPercentage;
    @BindView(R.id.downloadingLayout)
    FrameLayout _frameProgressLayout;

    /**
     * Null until the first successful message reply. onRequestSuccess uses null to tell a first
     * page, which builds the adapter, from a later page, which is appended.
     */
    private MessageAdapter messageAdapter;
    private MediaAlbumsAdapter mediaAlbumsAdapter;
    private RecentAdapter recentAdapter;
    private HomeAdapter homeAdapter;
    /**
     * Handed to RecentAdapter in initViews; the notifications reply clears and refills this same
     * list object and then notifies the adapter.
     */
    private ArrayList<RecentModel> recentModels = new ArrayList<>();
    /**
     * Holds every message page loaded so far. Each page is sorted newest first before it is added,
     * so the order holds within a page.
     */
    private ArrayList<MessageApiModel> messageModels;
    /**
     * Profiles taken from the stored verification reply. A profile's index here is also the item
     * id of its entry in the toolbar popup menu.
     */
    private ArrayList<UserModel> userArrayList;
    /**
     * Album entries from the gallery reply, parsed as plain objects; cleared before each refill.
     */
    ArrayList<Object> gallery = new ArrayList<>();


    @Override
    public int setView() {
        return R.layout.activity_home;
    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // navigationView is assigned in handleIntent, so this check skips the call until then.
        // Each return to the screen marks the first drawer entry as selected.
        if (navigationView != null)
            navigationView.getMenu().getItem(0).setChecked(true);
    }

    @Override
    public void handleIntent() {
        // Installs the layout's toolbar as the action bar before the drawer toggle below is tied
        // to it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        userPic = toolbar.findViewById(R.id.userPic);
        // Shows the active profile's picture in the toolbar; the same load is repeated after a
        // profile switch.
        Picasso.get().load(LoginUserPreference.getInstance(this).getUserPic()).into(userPic);
        // Fills userArrayList, which the popup below reads each time the picture is tapped.
        prepareUserMenu();
        userPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap with one entry per profile, whose id is that
                // profile's index, so a click maps straight back into userArrayList.
                menu = new PopupMenu(HomeActivity.this, userPic);
                for (int i = 0; i < userArrayList.size(); i++) {
                    try {
                        menu.getMenu().add(0, i, 0, userArrayList.get(i).getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item id equals the list index given when the entry was added. For
                        // example, the third entry has id 2 and selects userArrayList.get(2).
                        int userNum = item.getItemId();
                        UserModel userModel = userArrayList.get(userNum);
                        System.out.println("userModel==>" + userModel);
                        // Copies each field of the chosen profile into the stored preferences. The
                        // rest of this screen reads those preferences, so later requests and the
                        // header text use the new profile.
                        LoginUserPreference.getInstance(HomeActivity.this).setUserId(userModel.getUser_id());
                        System.out.println("userId==>" + userModel.getUser_id());
                        LoginUserPreference.getInstance(HomeActivity.this).setId(userModel.getId());
                        LoginUserPreference.getInstance(HomeActivity.this).setClzId(userModel.getCollege_id());
                        LoginUserPreference.getInstance(HomeActivity.this).setCourseId(userModel.getCourse_id());
                        LoginUserPreference.getInstance(HomeActivity.this).setBranchId(userModel.getBranch_id());
                        LoginUserPreference.getInstance(HomeActivity.this).setSemId(userModel.getSem_id());
                        LoginUserPreference.getInstance(HomeActivity.this).setSecId(userModel.getSection_id());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserPic(userModel.getPhoto_url());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserName(userModel.getName());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserClass(userModel.getSem_name());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserEmail(userModel.getEmail());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserMobile(userModel.getMobile());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserSec(userModel.getSec_name());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserAdmNo(userModel.getStudents_number());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserFatherNo(userModel.getFather_mobile());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserDob(userModel.getDob());
                        LoginUserPreference.getInstance(HomeActivity.this).setUserAddress(userModel.getAddress());
                        LoginUserPreference.getInstance(HomeActivity.this).setusers_type_id(userModel.getUsers_type_id());
                        LoginUserPreference.getInstance(HomeActivity.this).setStudentSectionId(userModel.getSection_id());

                        // Loaded only after setUserPic above, so the toolbar shows the newly
                        // chosen picture.
                        Picasso.get().load(LoginUserPreference.getInstance(HomeActivity.this).getUserPic()).into(userPic);

                        // On API 23 and above the paging state is reset and initViews runs again.
                        // page_count returns to 1, isLoading is cleared and the adapter is
                        // dropped, so the next message reply builds a fresh adapter instead of
                        // appending to the old profile's feed. Below API 23 only the stored
                        // profile and the toolbar picture change.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isLoading = false;
                            page_count = 1;
                            messageAdapter = null;
                            messageList.removeAllViews();
                            messageModels.clear();
                            messageModels = new ArrayList<>();
                            initViews();
                        }

                        return true;
                    }
                });
                menu.show();
            }
        });
        context = this;
        // Asks for storage and camera access each time this screen is set up; the answer arrives
        // in onRequestPermissionsResult.
        requestPermission();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer; syncState then matches the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header views found here are filled later by initViews with the stored picture, name
        // and class.
        View header = navigationView.getHeaderView(0);
        studentPic = header.findViewById(R.id.studentPic);
        studentName = header.findViewById(R.id.studentName);
        studentClass = header.findViewById(R.id.studentClass);
        profileView = header.findViewById(R.id.profileView);
        // Only type "1" users get a header tap that opens the profile screen; the header of other
        // types has no click handler.
        if (LoginUserPreference.getInstance(this).getusers_type_id().equals("1")) {
            profileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.getInstance().profile(context);
                }
            });
        }

        // Both checks read download records from LoginUserPreference. The first may resume the
        // most recent unfinished download; the second deletes files whose records have reached the
        // age limit.
        checkAnyDownloadIsPausedOrIncomplete();
        removeFileIfTimeElapsed();
    }

    private void prepareUserMenu() {
        // Gson yields null when the stored reply is missing or empty, and then userArrayList is
        // not built here.
        VerifyUsersModelRes userModel = new Gson().fromJson(LoginUserPreference.getInstance(this).getVerifyUserApiRes(), VerifyUsersModelRes.class);
        if (userModel != null) {
            userArrayList = new ArrayList<>();
            // Only the first admin entry and the first staff entry are kept, but every student
            // entry is added, in that order. For example, one admin, two staff and three students
            // give five profiles: the admin, the first staff entry, then the three students.
            if (userModel.getData().getUser_details().getAdmin() != null && !userModel.getData().getUser_details().getAdmin().isEmpty()) {
                userArrayList.add(userModel.getData().getUser_details().getAdmin().get(0));
            }
            if (userModel.getData().getUser_details().getStaff() != null && !userModel.getData().getUser_details().getStaff().isEmpty()) {
                userArrayList.add(userModel.getData().getUser_details().getStaff().get(0));
            }
            if (userModel.getData().getUser_details().getStudent() != null && !userModel.getData().getUser_details().getStudent().isEmpty()) {
                for (int i = 0; i < userModel.getData().getUser_details().getStudent().size(); i++) {
                    userArrayList.add(userModel.getData().getUser_details().getStudent().get(i));
                }
            }

            // When an admin login is active, the auth token comes from the separately stored admin
            // reply; otherwise it comes from the verification reply parsed above.
            if (LoginUserPreference.getInstance(this).isAdminUserLogin()) {
                VerifyUsersModelRes verifyUsersModelRes = new Gson().fromJson(LoginUserPreference.getInstance(this).getAdminUserApiRes(), VerifyUsersModelRes.class);
                LoginUserPreference.getInstance(this).setAuthToken(verifyUsersModelRes.getData().getAuth_token());
            } else {
                LoginUserPreference.getInstance(this).setAuthToken(userModel.getData().getAuth_token());
            }
        }

    }

    private void requestPermission() {
        // Requests all three permissions in one call; the order of this array fixes the order of
        // grantResults in the callback.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults follows the request order: index 0 is read storage, 1 is write
                // storage and 2 is camera. An interrupted request returns an empty array, which
                // this check skips.
                if (grantResults.length > 0) {
                    boolean readStorageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    if (!readStorageAccepted || !writeStorageAccepted || !cameraAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The explanation dialog appears only when the system reports that a
                            // rationale should be shown for all three permissions. If any of the
                            // three returns false, for example after the user chose not to be
                            // asked again, nothing is shown.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                                        showMessageOKCancel("You need to allow access to both permissions",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Pressing OK repeats the same request with the same
                                                        // code, so the answer comes back through this method
                                                        // again.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                                                                    PERMISSION_REQUEST_CODE);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    }
                }
                break;


        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void initViews() {

        // Reads the installed version name before starting the background check, so onPostExecute
        // has it to compare against. If the package lookup fails, currentVersion stays empty.
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            currentVersion = info.versionName;
            Log.e("Current Version", "::" + currentVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new GetVersionCode().execute();


        // The menu pages depend on the stored user type; setupViewPager chooses them.
        setupViewPager(viewPager);
        horizontalIndicator.attachTo(viewPager);
        horizontalIndicator.swipeNext();
        horizontalIndicator.swipePrevious();

        // This layout manager is also handed to the recent list's scroll listener below.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recentList.setLayoutManager(manager);
        recentAdapter = new RecentAdapter(context, recentModels);
        recentList.setAdapter(recentAdapter);
        // Sends the notifications request; its reply arrives in onRequestSuccess under the
        // RECENT_NOTIFICATIONS tag.
        setRecentNotifications();

        // A fresh list and layout manager are made each time initViews runs, so a profile switch
        // does not keep the previous feed. The first page is then requested with the current
        // page_count.
        messageModels = new ArrayList<>();
        messageLayoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(messageLayoutManager);
        getMessageFromServer(false);

        // When the listener asks for more, isLoading is raised before the request so further
        // scroll events are held off, and page_count rises by one. For example, after the first
        // page (limit 1) the next request carries limit 2.
        messageList.addOnScrollListener(new PaginationListener(messageLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;

                page_count++;
                showProgress();

                getMessageFromServer(true);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // This listener shares page_count and isLoading with the message list listener and also
        // requests the next message page. A load started from either list therefore holds off the
        // other until a message reply returns.
        recentList.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;

                page_count++;
                showProgress();
                getMessageFromServer(true);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });


        // Shows or hides drawer entries by stored user type. Items not named in a branch, and
        // every item for any other type, keep the visibility set in the menu resource.
        Menu nav_Menu = navigationView.getMenu();
        MenuItem nav_home = nav_Menu.findItem(R.id.nav_home);
        MenuItem nav_attendance = nav_Menu.findItem(R.id.nav_attendance);
        MenuItem nav_homewrk = nav_Menu.findItem(R.id.nav_homewrk);
        MenuItem nav_fee = nav_Menu.findItem(R.id.nav_fee);
        MenuItem nav_gps = nav_Menu.findItem(R.id.nav_gps);
        MenuItem nav_examresults = nav_Menu.findItem(R.id.nav_examresults);
        MenuItem nav_assig = nav_Menu.findItem(R.id.nav_assig);
        MenuItem nav_timetable = nav_Menu.findItem(R.id.nav_timetable);
        MenuItem nav_send_message = nav_Menu.findItem(R.id.nav_send_message);
        MenuItem nav_post_marks = nav_Menu.findItem(R.id.nav_post_marks);
        MenuItem nav_library = nav_Menu.findItem(R.id.nav_library);
        MenuItem nav_gallery = nav_Menu.findItem(R.id.nav_gallery);
        if (LoginUserPreference.getInstance(context).getusers_type_id().equalsIgnoreCase("2")) {
            nav_home.setVisible(true);
            nav_attendance.setVisible(true);
            nav_homewrk.setVisible(true);
            nav_post_marks.setVisible(true);
            nav_send_message.setVisible(true);
            nav_fee.setVisible(false);
            nav_gps.setVisible(false);
            nav_examresults.setVisible(false);
            nav_timetable.setVisible(false);
            nav_assig.setVisible(false);
            nav_library.setVisible(false);
            nav_gallery.setVisible(false);
        } else if (LoginUserPreference.getInstance(context).getusers_type_id().equalsIgnoreCase("1")) {
            // For type "1", nav_post_marks is set visible here and hidden further down, so the
            // later call wins and the entry stays hidden; nav_gallery is not touched in this
            // branch.
            nav_home.setVisible(true);
            nav_attendance.setVisible(true);
            nav_homewrk.setVisible(true);
            nav_post_marks.setVisible(true);
            nav_fee.setVisible(true);
            nav_gps.setVisible(true);
            nav_examresults.setVisible(true);
            nav_assig.setVisible(true);
            nav_timetable.setVisible(true);
            nav_library.setVisible(true);
            nav_send_message.setVisible(false);
            nav_post_marks.setVisible(false);
        } else if (LoginUserPreference.getInstance(context).getusers_type_id().equalsIgnoreCase("9")) {
            nav_home.setVisible(true);
            nav_attendance.setVisible(true);
            nav_send_message.setVisible(true);
            nav_fee.setVisible(true);
            nav_timetable.setVisible(false);
            nav_post_marks.setVisible(false);
            nav_homewrk.setVisible(false);
            nav_gallery.setVisible(false);
            nav_gps.setVisible(false);
            nav_assig.setVisible(false);
            nav_library.setVisible(false);
            nav_examresults.setVisible(false);
        }

        // The header is filled from the stored profile. Type "2" reads Teacher and type "9" reads
        // Admin; any other type shows the stored class followed by the word Class, so a stored
        // class of 5 reads "5 Class".
        Picasso.get().load(LoginUserPreference.getInstance(this).getUserPic()).into(studentPic);
        studentName.setText(LoginUserPreference.getInstance(this).getUserName());
        if(LoginUserPreference.getInstance(context).getusers_type_id().equalsIgnoreCase("2")) {
            studentClass.setText("Teacher");
        } else if(LoginUserPreference.getInstance(context).getusers_type_id().equalsIgnoreCase("9")){
            studentClass.setText("Admin");
        } else {
            studentClass.setText(LoginUserPreference.getInstance(this).getUserClass() + " Class");
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        // Page order follows the order of the addFragment calls. Type "9" and every type other
        // than "2" get three pages; type "2" gets only the first two.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("9")) {
            adapter.addFragment(new MenuiconsFirst());
            adapter.addFragment(new MenuiconsSecond());
            adapter.addFragment(new MenuiconsThird());
        } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("2")) {
            adapter.addFragment(new com.pellalia.school.home.fragments.MenuiconsFirst());
            adapter.addFragment(new com.pellalia.school.home.fragments.MenuiconsSecond());
        } else {
            adapter.addFragment(new com.pellalia.school.home.fragments.MenuiconsFirst());
            adapter.addFragment(new com.pellalia.school.home.fragments.MenuiconsSecond());
            adapter.addFragment(new com.pellalia.school.home.fragments.MenuiconsThird());
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments in a list, so page position n returns the n-th fragment added and getCount
     * is the list size; nothing here removes entries.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    private void setRecentNotifications() {
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            // The reply is routed by the RECENT_NOTIFICATIONS tag. The spinner is shown after the
            // request call and is hidden at once if building the request throws.
            requestPost(params, "https://school-api.example/demo_school/ws_api_v2/notifications", "RECENT_NOTIFICATIONS");
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    private void getMessageFromServer(boolean scroll) {
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            params.put("users_type_id", LoginUserPreference.getInstance(this).getusers_type_id());
            // page_count is sent as the limit. A failed first load leaves page_count at 0 (1 minus
            // 1), and a value of 0 or less is reset to 1 before sending, so the request never
            // carries a limit below 1.
            if (page_count > 0)
                params.put("limit", page_count);
            else {
                page_count = 1;
                params.put("limit", 1);
            }
            // The reply is routed by the GET_STUDENT_MESSAGES tag; whether it is a first page or a
            // later one is decided there by messageAdapter.
            requestPost(params, "https://school-api.example/demo_school/ws_api_v2/get_student_messages", "GET_STUDENT_MESSAGES");
            Log.e("page_count", "" + page_count);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the shared page counter back to its starting value when the activity is destroyed.
        page_count = 1;
    }

    @Override
    public void onViewClick(View view) {
        // Only the gallery view is handled; clicks on any other id do nothing here.
        switch (view.getId()) {
            case R.id.gallery:
                Navigation.getInstance().gallery(HomeActivity.this);
                break;
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        // Each reply is routed by the tag given to requestPost. Every branch, and any tag not
        // listed, ends with the hideProgress call at the bottom of this method.
        if (tag.equalsIgnoreCase("GET_STUDENT_MESSAGES")) {
            try {
                if (response.getString("statusCode").equals("success")) {
                    // Gson maps the whole reply, including its data list, onto the message model.
                    StudentMsgApiResModel studentMsgApiResModel = new Gson().fromJson(response.toString(), StudentMsgApiResModel.class);

                    // A null adapter marks the first page. The reply becomes the whole list, is
                    // sorted newest first and gets a new adapter, which receives this activity as
                    // its callback.
                    if (messageAdapter == null) {
                        messageModels = studentMsgApiResModel.getData();
                        if (messageModels.size() > 0) {
                            messageList.setVisibility(View.VISIBLE);
                            noMessa.setVisibility(View.INVISIBLE);
                            Collections.sort(messageModels, byDate);
                            messageAdapter = new MessageAdapter(messageModels, context, "home_msg");
                            messageAdapter.setCallBack(this);
                            messageList.setAdapter(messageAdapter);
                        } else {
                            // An empty first page puts the counter back to 1 and leaves the list
                            // and the empty-state views as they were.
                            page_count = 1;
                            ToastUtil.getInstance().showToast(HomeActivity.this, "No data available!");
                        }
                        hideProgress();
                    } else {
                        // This is a later page. The loading flag is cleared, and the page is
                        // sorted, appended and handed to the adapter as the whole combined list.
                        // An empty page undoes the increment: page_count 4 drops back to 3, so the
                        // next scroll asks for 4 again.
                        ArrayList<MessageApiModel > list = studentMsgApiResModel.getData();
                        isLoading = false;

                        if (list.size() > 0) {

                            Collections.sort(list, byDate);
                            messageModels.addAll(list);
                            messageAdapter.loadmore(messageModels);
                            hideProgress();
                        } else {
                            hideProgress();
                            page_count--;
                            ToastUtil.getInstance().showToast(HomeActivity.this, "No more data available");
                        }
                    }
                } else {
                    // A non-success status also undoes the increment made before the request; on a
                    // first page that can leave page_count at 0, which getMessageFromServer resets
                    // to 1.
                    hideProgress();
                    page_count--;
                    ToastUtil.getInstance().showToast(HomeActivity.this, "data not available!");
                }


            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        } else if (tag.equalsIgnoreCase("GET_GALLERY")) {
            try {
                // Read before the status check, so a reply without a data field throws here and
                // lands in the catch.
                responseData = response.getString("data");
                if (response.getString("statusCode").equals("success")) {
                    // An empty data string shows the no-gallery text. Otherwise the albums field
                    // inside the data object is parsed into plain objects and replaces the current
                    // gallery list.
                    if (response.getString("data").equals("")) {
                        gridView.setVisibility(View.INVISIBLE);
                        noGallery.setVisibility(View.VISIBLE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        noGallery.setVisibility(View.INVISIBLE);
                        if (response.has("data")) {
                            if (gallery.size() > 0)
                                gallery.clear();
                            gallery.addAll(new Gson().fromJson(response.optJSONObject("data").optString("albums"), new TypeToken<ArrayList<Object>>() {
                            }.getType()));
                            System.out.println("gallery==>" + gallery);
                        } else {
                            ToastUtil.getInstance().showToast(HomeActivity.this, "Something Error..!");
                        }
                    }
                    hideProgress();
                } else {
                    ToastUtil.getInstance().showToast(HomeActivity.this, "Something Error..!");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every outcome of this branch, including a thrown exception; the adapter
                // is notified only when the gallery list holds entries.
                if(gallery.size() > 0)
                    mediaAlbumsAdapter.notifyDataSetChanged();
                hideProgress();
            }
        } else if (tag.equalsIgnoreCase("RECENT_NOTIFICATIONS")) {
            try {
                if (response.getString("statusCode").equals("success")) {
                    JSONObject appResults = response.getJSONObject("data");
                    // The recent list is rebuilt from scratch on each reply, so it holds only the
                    // latest server list.
                    if (recentModels.size() > 0)
                        recentModels.clear();

                    JSONArray msgArray = appResults.getJSONArray("recent_notifications");
                    // An empty array switches to the no-notifications text; any entries switch the
                    // list back into view.
                    if (msgArray.length() == 0) {
                        recentList.setVisibility(View.INVISIBLE);
                        recentMess.setVisibility(View.VISIBLE);
                    } else {
                        recentList.setVisibility(View.VISIBLE);
                        recentMess.setVisibility(View.INVISIBLE);
                        // Each field is read with getString, so a missing key in any element
                        // throws, ends the loop and keeps the models already added. The adapter is
                        // notified after each add.
                        for (int i = 0; i < msgArray.length(); i++) {
                            JSONObject object = msgArray.getJSONObject(i);
                            RecentModel recentModel = new RecentModel();
                            recentModel.setRecentMdate(object.getString("date_added"));
                            recentModel.setRecentMessage(object.getString("message"));
                            recentModel.setRecentMtype(object.getString("notification_for"));
                            recentModel.setRecentMid(object.getString("id"));
                            recentModel.setRecentMread(object.getString("is_read"));
                            recentModels.add(recentModel);
                            if (recentAdapter != null)
                                recentAdapter.notifyDataSetChanged();
                        }
                    }
                    hideProgress();
                } else {
                    ToastUtil.getInstance().showToast(HomeActivity.this, "Something Error..!");
                    hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        } else if (tag.equalsIgnoreCase("NOTIFICATIONS_READ_UPDATE")) {

        }
        // Also runs after the branches above that already hid the spinner, so every reply leaves
        // it hidden.
        hideProgress();
    }

    /**
     * Orders messages newest first. A later date_added sorts ahead, and equal timestamps are ties.
     * The one SimpleDateFormat instance is shared by every sort that uses this comparator.
     */
    static final Comparator<MessageApiModel > byDate = new Comparator<MessageApiModel >() {
        // Parses values of the form year-month-day hour:minute:second on a 24-hour clock, in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public int compare(MessageApiModel o1, MessageApiModel o2) {
            // Both dates start at the epoch and change only when parsing succeeds.
            Date date1 = new Date(0), date2 = new Date(0);
            try {
                date1 = sdf.parse(o1.getDate_added());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date2 = sdf.parse(o2.getDate_added());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date that fails to parse counts as the oldest.
            return date2.compareTo(date1);
        }
    };

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes before any navigation, and returning true marks the chosen item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_assig:
                // Entries that depend on the user type check "1", "2" and "9" in turn. A branch
                // with no body, or a type that is not listed, leaves the user on this screen.
                if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("1")) {
                    Navigation.getInstance().assignments(HomeActivity.this);
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("2")) {

                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("9")) {
                }
                break;
            case R.id.nav_attendance:
                if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("1")) {
                    Navigation.getInstance().attendance(HomeActivity.this);
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("2")) {
                    Intent i = new Intent(HomeActivity.this, AttendanceTeacherActivity.class);
                    startActivity(i);
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("9")) {
                    Intent i = new Intent(HomeActivity.this, AdminAttendance.class);
                    startActivity(i);
                }
                break;
            case R.id.nav_timetable:
                Navigation.getInstance().timetable(HomeActivity.this);
                break;
            case R.id.nav_gallery:
                Navigation.getInstance().gallery(HomeActivity.this);
                break;
            case R.id.nav_examresults:
                Navigation.getInstance().exam(HomeActivity.this);
                break;
            case R.id.nav_fee:
                if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("1")) {
                    Navigation.getInstance().fee(HomeActivity.this);
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("2")) {

                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("9")) {
                    Intent i = new Intent(HomeActivity.this, AdminFee.class);
                    startActivity(i);
                }
                break;
            case R.id.nav_gps:
                Navigation.getInstance().gps(HomeActivity.this);
                break;
            case R.id.nav_homewrk:
                if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("1")) {
                    Navigation.getInstance().homework(HomeActivity.this);
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("2")) {
                    Intent i = new Intent(HomeActivity.this, HomeWorkTeacherActivity.class);
                    startActivity(i);
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("9")) {
                }
                break;
            case R.id.nav_send_message:
                if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("1")) {
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("2")) {
                    Intent i = new Intent(HomeActivity.this, MessagesTeacherActivity.class);
                    startActivity(i);
                } else if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("9")) {
                    Intent i = new Intent(HomeActivity.this, SendMessageAdminActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.nav_contact:
                Navigation.getInstance().contact(HomeActivity.this);
                break;
            case R.id.nav_library:
                Navigation.getInstance().library(HomeActivity.this);
                break;
            case R.id.nav_logout:
                // Logout clears the stored user and then stores the current Firebase messaging
                // token again, so the token survives the wipe. finish removes this screen so Back
                // does not return to it.
                LoginUserPreference.getInstance(this).getFcmId();
                LoginUserPreference.getInstance(this).deleteUser();
                LoginUserPreference.getInstance(getApplicationContext()).setFcmId(FirebaseInstanceId.getInstance().getToken());
                Navigation.getInstance().login(HomeActivity.this);
                finish();
                break;
        }
        return true;
    }

    private void openFromLocalStorage(File file) {
        // Passes the file's URI as a string under the same video_path extra used for streaming, so
        // the player gets a local or a remote address the same way.
        String url = String.valueOf(Uri.fromFile(file));
        Intent i = new Intent(this, ExoplayerActivity.class);
        i.putExtra("video_path", url);
        startActivity(i);
    }

    @Override
    public void onVideoDownloadClicked(String videoUrl, String itemId, AdCircleProgress progressBar) {
        // Keeps only the text after the last slash as the local file name; the greedy pattern
        // removes every earlier path part. For example, a URL ending in /videos/lesson1.mp4 gives
        // lesson1.mp4.
        String fileName = videoUrl.replaceAll(".*/", "");
        // The folder comes from the app's data directory, built the same way in removeFile, so a
        // file saved here is found again by name.
        String filePath = Utilities.getDirectoryPath(getApplicationInfo().dataDir);
        File file = new File(filePath, fileName);
        // An existing copy plays from local storage without a prompt; otherwise the user chooses
        // between downloading and streaming.
        if (file.exists()) {
            openFromLocalStorage(file);
        } else {
            showAlertForDownloadingOffline(videoUrl, filePath, fileName, itemId, progressBar);
        }
    }

    private void showAlertForDownloadingOffline(String videoUrl, String filePath, String fileName, String itemId, AdCircleProgress progressBar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to download this video?");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                downloadVideo(videoUrl, filePath, fileName, itemId, progressBar);
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Later streams the remote URL straight away without saving it.
                startExoPlayerActivity(videoUrl);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void startExoPlayerActivity(String videoUrl) {
        Intent i = new Intent(HomeActivity.this, ExoplayerActivity.class);
        i.putExtra("video_path", videoUrl);
        startActivity(i);
    }

    private void downloadVideo(String downloadUrl, String filePath, String fileName, String itemId, AdCircleProgress progressBar) {

        // Shows the overlay at 0 percent before the download starts; the progress callback then
        // moves it.
        _frameProgressLayout.setVisibility(View.VISIBLE);
        _adCircleProgressView.setProgress(0);
        _txtDownloadPercentage.setText("Downloading...");


        // PRDownloader returns an int id for this download; the code after the listeners keeps
        // that id in the stored progress list.
        int downloadId = PRDownloader.download(downloadUrl, filePath, fileName)
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(com.downloader.Progress progress) {
                        Float currentProgress = (float) progress.currentBytes;
                        Float totalProgress = (float) progress.totalBytes;
                        // The percentage is bytes received over total bytes times 100. For
                        // example, 5,242,880 of 20,971,520 bytes gives 25.0, and the label reads
                        // Downloading... 25%.
                        Float percent = (currentProgress / totalProgress) * 100;
                        Log.e("DP", " " + Math.round(percent) + "%");
                        _adCircleProgressView.setProgress(percent);
                        _txtDownloadPercentage.setText("Downloading... " + Math.round(percent) + "%");
                    }
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        _frameProgressLayout.setVisibility(View.GONE);
                        // Calling onVideoDownloadClicked again now finds the finished file and
                        // opens it in the local player.
                        onVideoDownloadClicked(downloadUrl, itemId, progressBar);
                        // A profile switch meanwhile leaves no adapter until the new feed arrives.
                        if (messageAdapter != null)
                            messageAdapter.notifyDataSetChanged();
                        // Records the file name, finish time and item id; removeFileIfTimeElapsed
                        // later reads these records to delete files that have reached the age
                        // limit.
                        DownloadFile downloadFile = new DownloadFile();
                        downloadFile.set_fileName(fileName);
                        downloadFile.set_downloadedTime(System.currentTimeMillis());
                        downloadFile.set_id(itemId);
                        saveDownloadedFileInfo(downloadFile);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On failure only the overlay is hidden. The id stays in the stored list,
                        // so checkAnyDownloadIsPausedOrIncomplete may resume it on the next start.
                        _frameProgressLayout.setVisibility(View.GONE);
                    }


                });

        // Each new download id is added to the stored list. If the id is already there, the
        // download is resumed unless PRDownloader reports it completed, running or queued.
        ArrayList<Integer> progressId = LoginUserPreference.getInstance(this).getProgressId();
        if (progressId.contains(downloadId)) {
            com.downloader.Status status = PRDownloader.getStatus(downloadId);
            Log.e("Status", "" + status);
            if (status != com.downloader.Status.COMPLETED && status != com.downloader.Status.RUNNING && status != com.downloader.Status.QUEUED) {
                PRDownloader.resume(downloadId);
            }
        } else {
            progressId.add(downloadId);
            LoginUserPreference.getInstance(this).setProgressId(progressId);
        }
    }

    private void saveDownloadedFileInfo(DownloadFile downloadFile) {
        // Appends to the stored list and writes the whole list back, so earlier records are kept;
        // downloading the same file twice adds two records.
        ArrayList<DownloadFile> downloadedFiles = LoginUserPreference.getInstance(this).getDownloadedFiles();
        downloadedFiles.add(downloadFile);
        LoginUserPreference.getInstance(this).setDownloadedFiles(downloadedFiles);
    }


    private void checkAnyDownloadIsPausedOrIncomplete() {
        // Only the most recently stored id is checked. It is resumed when its status is paused,
        // failed, cancelled or unknown; older ids are left alone.
        ArrayList<Integer> progressId = LoginUserPreference.getInstance(this).getProgressId();
        if (progressId.size() > 0) {
            int downloadId = progressId.get(progressId.size() - 1);

            com.downloader.Status status = PRDownloader.getStatus(downloadId);
            if (status == com.downloader.Status.PAUSED || status == com.downloader.Status.FAILED || status == com.downloader.Status.CANCELLED || status == com.downloader.Status.UNKNOWN) {
                PRDownloader.resume(downloadId);
            }
        }
    }

    private void removeFileIfTimeElapsed() {
        ArrayList<DownloadFile> downloadFiles = LoginUserPreference.getInstance(this).getDownloadedFiles();
        for (int i=0; i<downloadFiles.size(); i++) {
            DownloadFile downloadFile = downloadFiles.get(i);
            long downloadedTime = downloadFile.get_downloadedTime();
            long currentTime = System.currentTimeMillis();

            // The age is the difference between now and the stored finish time, both in epoch
            // milliseconds; toHours drops any part of an hour.
            long diff = currentTime - downloadedTime;
            long elapsedHours = TimeUnit.MILLISECONDS.toHours(diff);
            // A file is deleted once at least 24 whole hours have passed since it finished. At 23
            // h 59 min the value is 23, so the file is kept. Its record is dropped with it, so a
            // later download of the same file is not deleted by it.
            if (elapsedHours >= _durationInHours) {
                removeFile(downloadFile.get_fileName());
                // Removing at i and then stepping i back keeps the loop on the record that moved
                // into slot i. For example, with records a and b where a has expired, a is
                // removed, i becomes -1, the increment brings it to 0, and b is checked next.
                downloadFiles.remove(i--);
            }
        }
        // Writes the pruned list back once after the loop, even when nothing was removed.
        LoginUserPreference.getInstance(this).setDownloadedFiles(downloadFiles);
    }

    private void removeFile(String fileName) {
        // Builds the same path as onVideoDownloadClicked, so the names stored in download records
        // point at the saved files; a file that is already gone is skipped.
        String filePath = Utilities.getDirectoryPath(getApplicationInfo().dataDir);
        File file = new File(filePath, fileName);
        if (file.exists()) {
            if (file.delete()) {
                Log.e("Deleted", "File Deleted");
            }
        }
    }

    /**
     * Runs the store lookup off the main thread and hands the result to onPostExecute on the main
     * thread, where the dialog is built.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Loads the store page for this package with a 30 second timeout; an IOException
                // leaves the result null, and then no dialog is shown.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Takes the elements whose own text contains Current Version and reads the
                    // text of their sibling elements. When several siblings exist, the last one
                    // visited wins.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // The check is plain string inequality, so for example 1.10 and 1.1 count as different
            // and the dialog appears.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (!onlineVersion.equals(currentVersion)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Update");
                    alertDialog.setIcon(R.drawable.logo_240);
                    alertDialog.setMessage("New Update is available");

                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Tries the store app's market link first, and opens the web page
                                // when no installed app handles that link.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
            // Logs both values on every outcome, including a null store version.
            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }
    }
}
