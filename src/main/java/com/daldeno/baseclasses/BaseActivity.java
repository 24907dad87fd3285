/*
 * Abstract base for the app's screens. onCreate inflates a shared layout holding a toolbar, a
 * drawer, a main frame and a bottom frame, then baseInit looks up those views and wires the drawer
 * toggle. Subclasses swap content into the main frame with changeFragment, register the visible
 * fragment with setCurrentFragment so that search text and permission grants reach it, and
 * configure the toolbar with setUpToolbar. Instances other than the splash screen listen for
 * sleep-timer and download-cancel events between onCreate and onDestroy. onResume can restart the
 * app from the splash screen, and it re-sends the current search query.
 */
package com.daldeno.baseclasses;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.daldeno.R;
import com.daldeno.application.MyApp;
import com.daldeno.database.mDB;
import com.daldeno.datamodels.DrawerItem;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.events.MessageEvent;
import com.daldeno.genericclasses.mediaplayer.BottomPlayerFragment;
import com.daldeno.screens.about.AboutActivity;
import com.daldeno.screens.download.DownloadActivity;
import com.daldeno.screens.history.PlaybackHistoryActivity;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.main.MainFragment;
import com.daldeno.screens.navigationdrawer.NavigationDrawer;
import com.daldeno.screens.reciterplaylist.ReciterPlaylistActivity;
import com.daldeno.screens.settings.SettingsActivity;
import com.daldeno.screens.splash.SplashActivity;
import com.daldeno.screens.statistics.StatisticsActivity;
import com.daldeno.utils.AppUtils;
import com.daldeno.webservices.SyncReciters;

public abstract class BaseActivity extends AppCompatActivity {
   /**
    * Bit flag tested against the events mask in downloadCancelEvent; 8 is bit 3, so masks 8 and 9
    * match and 4 does not.
    */
   private static final int DOWNLOAD_CANCEL_EVENT = 8;
   public static final int REQUEST_CODE = 0;
   /**
    * Bit flag tested against MessageEvent.args in sleepTimeUpdateListener; args 4 or 12 match, and
    * args 8 does not.
    */
   private static final int SLEEP_TIME_EVENT = 4;
   /**
    * Static, so every instance shares it. baseInit sets it, and getMyApplication, onNewIntent and
    * onResume refill it when it is null.
    */
   protected static MyApp application;
   private ActionBar actionbar;
   protected FrameLayout baseFrame;
   protected FrameLayout bottomFrame;
   /**
    * The fragment that gets search queries and permission grants. It is set only through
    * setCurrentFragment and null-checked before each use.
    */
   BaseFragment currentFragment;
   /**
    * Kept as a field so that the button listener in showInfoDialog can dismiss the dialog it
    * belongs to.
    */
   AlertDialog dialog;
   private DrawerLayout drawer;
   protected Handler handler;
   private NavigationDrawer navigationDrawer;
   SearchView searchView;
   private ActionBarDrawerToggle toggle;
   public Toolbar toolbar;
   private TextView tvScreenTitle;
   /**
    * Shows a toast only when the DOWNLOAD_CANCEL_EVENT bit is set in the mask; it ignores all
    * other events.
    */
   private final EventDistributor.EventListener downloadCancelEvent = new EventDistributor.EventListener() {
      public void update(EventDistributor distributor, Integer events) {
         if ((events & DOWNLOAD_CANCEL_EVENT) != 0) {
            AppUtils.showToast("Download Cancel");
         }

      }
   };
   /**
    * Read by onCreateOptionsMenu; setMenu changes it and then rebuilds the menu.
    */
   private boolean showSearch = true;

   /**
    * Shows the event message in a short snackbar anchored on baseFrame. An undo action runs
    * event.action, and it is added only when an action is supplied.
    */
   private final EventDistributor.SleepTimeListener sleepTimeUpdateListener = new EventDistributor.SleepTimeListener() {
      public void update(EventDistributor distributor, final MessageEvent event) {
         if ((event.args & SLEEP_TIME_EVENT) != 0) {
            Snackbar snackbar = Snackbar.make(baseFrame, event.message, Snackbar.LENGTH_SHORT);
            if (event.action != null) {
               snackbar.setAction(getString(R.string.undo_text), new View.OnClickListener() {
                  public void onClick(View view) {
                     event.action.run();
                  }
               });
            }

            snackbar.show();
            // Makes onCreateOptionsMenu run again after the message is shown.
            invalidateOptionsMenu();
         }

      }
   };

   /**
    * Opens screen type 13 without clearing the task, and the current screen stays open.
    */
   private void changeToRecentAddedScreen() {
      this.changeToMainScreen(13, false, false);
   }

   /**
    * Shows a new BottomPlayerFragment in bottomFrame only while the playlist manager has a feed
    * and is running; otherwise it hides the frame. Each call replaces the fragment already in that
    * frame.
    */
   private void placeBottomPlayer() {
      if (MyApp.playlistManager.getReciterFeed() != null && MyApp.playlistManager.isRunning()) {
         this.changeFragment(new BottomPlayerFragment(), this.bottomFrame.getId(), false);
         this.bottomFrame.setVisibility(View.VISIBLE);
      } else {
         this.bottomFrame.setVisibility(View.GONE);
      }

   }

   private void prepareSearch(Menu menu) {
      // If the service or the action view is null, search stays unconfigured.
      SearchManager searchManager = (SearchManager)this.getSystemService(Context.SEARCH_SERVICE);
      // This depends on base_menu, which onCreateOptionsMenu inflates, containing the
      // action_search item.
      this.searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
      if (searchManager != null && this.searchView != null) {
         this.searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
         this.searchView.setIconifiedByDefault(true);
         this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Every keystroke sends the query to the current fragment for live filtering, and
            // returning true marks the change as handled.
            public boolean onQueryTextChange(String query) {
               if (currentFragment != null) {
                  currentFragment.submitSearchQuery(query);
               }

               return true;
            }

            // Returning false leaves submit handling to the SearchView's default behaviour.
            public boolean onQueryTextSubmit(String query) {
               return false;
            }
         });
      }

   }

   /**
    * The toolbar navigation icon acts as back and goes through onBackPressed, so the drawer check
    * and onBackListener still run.
    */
   private void setBackButtonListener() {
      this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            onBackPressed();
         }
      });
   }

   /**
    * Must run after this.toolbar is set, because the drawer toggle is built with it; onCreate
    * calls this right after setSupportActionBar.
    */
   protected void baseInit() {
      application = (MyApp)this.getApplication();
      // The MyApp.isInitialized flag guards this, so the application is initialized once across
      // all activities.
      if (!MyApp.isInitialized) {
         application.init();
      }

      // Main-looper handler that subclasses use to post UI work.
      this.handler = new Handler(Looper.getMainLooper());
      this.baseFrame = this.findViewById(R.id.fl_base);
      this.bottomFrame = this.findViewById(R.id.fl_bottom);
      this.actionbar = this.getSupportActionBar();
      this.drawer = this.findViewById(R.id.drawer_layout);
      // The toggle is added as a drawer listener so its icon tracks the drawer. syncState below
      // sets the icon to the drawer's current state.
      this.toggle = new ActionBarDrawerToggle(this, this.drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
      this.drawer.addDrawerListener(this.toggle);
      this.drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
         public void onDrawerClosed(View view) {
         }

         // Closes the soft keyboard whenever the drawer opens.
         public void onDrawerOpened(View view) {
            AppUtils.hideKeyBoard(BaseActivity.this, BaseActivity.this.getWindow().getDecorView());
         }

         public void onDrawerSlide(View view, float slideOffset) {
         }

         public void onDrawerStateChanged(int newState) {
         }
      });
      this.toggle.syncState();
      // Found by id in the fragment manager. highlightDrawerItem dereferences it without a null
      // check.
      this.navigationDrawer = (NavigationDrawer)this.getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
      this.tvScreenTitle = this.findViewById(R.id.tv_screen_title);
   }

   /**
    * Shortcut that swaps the fragment into baseFrame, the main content container.
    */
   public void changeFragment(BaseFragment fragment, boolean addToBackStack) {
      this.changeFragment(fragment, this.baseFrame.getId(), addToBackStack);
   }

   public void changeToAboutScreen() {
      this.startActivity(new Intent(this, AboutActivity.class));
   }

   /**
    * With newTask, NEW_TASK plus CLEAR_TOP reuses an existing playlist activity in the stack and
    * closes the activities above it.
    */
   public void changeToDetailScreen(ReciterFeed feed, boolean newTask) {
      Intent intent = new Intent(this, ReciterPlaylistActivity.class);
      intent.putExtra("reciter_playlist", feed);
      if (newTask) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }

      this.startActivity(intent);
   }

   public void changeToDownloadScreen() {
      this.startActivity(new Intent(this, DownloadActivity.class));
   }

   /**
    * screenType is sent as the "screen_type" extra. With clearTask, the new MainActivity becomes
    * the only activity of a fresh task, and finishCurrent also closes this screen.
    */
   public void changeToMainScreen(int screenType, boolean clearTask, boolean finishCurrent) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("screen_type", screenType);
      if (clearTask) {
         // setFlags replaces any flags set earlier on this intent.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }

      this.startActivity(intent);
      if (finishCurrent) {
         this.finish();
      }

   }

   public void changeToSettingsScreen() {
      this.startActivity(new Intent(this, SettingsActivity.class));
   }

   public void changeToStatisticsScreen() {
      this.startActivity(new Intent(this, StatisticsActivity.class));
   }

   public void closeDrawer() {
      if (this.drawer != null) {
         this.drawer.closeDrawer(GravityCompat.START);
      }

   }

   /**
    * Chooses the empty-list message: type 6 gives the no-favourite-reciters text, type 7 the
    * no-favourite-audio text, and any other value the no-reciter-found text.
    */
   public String getErrorMsg(int type) {
      String message;
      if (type != 6) {
         if (type != 7) {
            message = this.getString(R.string.not_found_any_reciter);
         } else {
            message = this.getString(R.string.no_audio_favorited_text);
         }
      } else {
         message = this.getString(R.string.no_reciters_favorited_text);
      }

      return message;
   }

   public MyApp getMyApplication() {
      // Falls back to the companion getter while the static field is still unset.
      if (application == null) {
         application = MyApp.Companion.getApp();
      }

      return application;
   }

   /**
    * After 500 ms, sends the search box text to the current fragment again. It does nothing until
    * prepareSearch has created a search view.
    */
   public void getSearchQuery() {
      if (this.searchView != null) {
         this.searchView.postDelayed(new Runnable() {
            public void run() {
               String query = BaseActivity.this.searchView.getQuery().toString();
               if (currentFragment != null) {
                  currentFragment.submitSearchQuery(query);
               }

            }
         }, 500L);
      }

   }

   public void highlightDrawerItem(int item) {
      // All main screen variants share the main drawer entry
      if (item == 1 || item == 2 || item == 3 || item == 4 || item == 5 || item == 14) {
         item = 14;
      }

      // For example, item 3 is checked as 14, and any other id is checked unchanged;
      // navigationDrawer comes from baseInit.
      this.navigationDrawer.setMenuItemChecked(item);
   }

   /**
    * With the drawer open, back only closes the drawer. Otherwise the subclass's onBackListener
    * runs first, then the default back handling; if that throws, the activity is finished instead.
    */
   public void onBackPressed() {
      if (this.drawer.isDrawerOpen(GravityCompat.START)) {
         this.drawer.closeDrawer(GravityCompat.START);
      } else {
         this.onBackListener();

         try {
            super.onBackPressed();
         } catch (Exception e) {
            this.finish();
         }
      }

   }

   /**
    * Each subclass implements this. It runs before the default back handling whenever the drawer
    * is closed.
    */
   public abstract void onBackListener();

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_base);
      this.toolbar = this.findViewById(R.id.toolbar);
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      this.baseInit();
      // The splash screen is excluded. onDestroy uses the same check, so each registration has a
      // matching unregister.
      if (!(this instanceof SplashActivity)) {
         EventDistributor.getInstance().register(this.sleepTimeUpdateListener);
         EventDistributor.getInstance().register(this.downloadCancelEvent);
      }

   }

   /**
    * With search enabled the search view is configured; otherwise its menu item is hidden.
    */
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.base_menu, menu);
      if (this.showSearch) {
         this.prepareSearch(menu);
      } else {
         menu.findItem(R.id.action_search).setVisible(false);
      }

      return super.onCreateOptionsMenu(menu);
   }

   protected void onDestroy() {
      if (!(this instanceof SplashActivity)) {
         EventDistributor.getInstance().unregister(this.sleepTimeUpdateListener);
         EventDistributor.getInstance().unregister(this.downloadCancelEvent);
      }

      super.onDestroy();
   }

   /**
    * Drawer ids: 7 opens the personal audio list as a type-7 playlist in a new task, 11 opens
    * downloads, 13 opens recent additions, 14 opens the main screen, 15 opens statistics and 16
    * opens playback history. Any other id only closes the drawer, and the method always returns
    * true.
    */
   public boolean onNavigationItemSelected(@NonNull DrawerItem item) {
      switch(item.getId()) {
      case 7:
         ReciterFeed feed = new ReciterFeed();
         feed.title = this.getString(R.string.my_audio_text);
         feed.feedUrl = this.getString(R.string.my_audio_text);
         feed.type = 7;
         this.changeToDetailScreen(feed, true);
         break;
      case 11:
         this.changeToDownloadScreen();
         break;
      default:
         break;
      case 13:
         this.changeToRecentAddedScreen();
         break;
      case 14:
         // In MainActivity the main fragment replaces the content in place, with no back stack
         // entry. Elsewhere MainActivity starts with screen type 1 and this screen finishes.
         if (this instanceof MainActivity) {
            this.changeFragment(new MainFragment(), false);
            this.setTitle(this.getString(R.string.app_name));
         } else {
            this.changeToMainScreen(1, false, true);
         }
         break;
      case 15:
         this.changeToStatisticsScreen();
         break;
      case 16:
         this.startActivity(new Intent(this, PlaybackHistoryActivity.class));
      }

      this.closeDrawer();
      return true;
   }

   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (application == null) {
         application = (MyApp)this.getApplication();
      }

   }

   /**
    * Only REQUEST_CODE (0) is handled here; other codes go to the superclass.
    */
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      if (requestCode == REQUEST_CODE) {
         // Only a single granted result notifies the fragment; a denial is ignored.
         if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (this.currentFragment != null) {
               this.currentFragment.permissionGranted();
            }
         }
      } else {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

   }

   protected void onResume() {
      super.onResume();
      if (application == null) {
         application = (MyApp)this.getApplication();
      }

      // When the application asks for a restart, a fresh SplashActivity replaces the whole task
      // and finishAffinity closes this screen's affinity stack. The flag is then cleared so the
      // next resume does not restart again.
      if (application.isRestartApp()) {
         Intent intent = new Intent(this, SplashActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
         this.startActivity(intent);
         this.finishAffinity();
         application.setRestartApp(false);
      }

      // Checked on every resume, so the bottom player on the main screen appears or hides as
      // playback starts or stops.
      if (this instanceof MainActivity) {
         this.placeBottomPlayer();
      }

      this.getSearchQuery();
   }

   public void setCurrentFragment(BaseFragment currentFragment) {
      this.currentFragment = currentFragment;
   }

   /**
    * invalidateOptionsMenu makes onCreateOptionsMenu run again and read the new showSearch value.
    */
   public void setMenu(boolean showSearch) {
      this.showSearch = showSearch;
      this.invalidateOptionsMenu();
   }

   /**
    * Writes to the custom title view found in baseInit, because onCreate turns off the action
    * bar's own title.
    */
   public void setTitle(String title) {
      this.tvScreenTitle.setText(title);
   }

   /**
    * drawerEnabled unlocks the drawer and shows the toggle icon; false locks the drawer closed and
    * hides the icon. showBackButton shows the up arrow, wired to onBackPressed.
    */
   protected void setUpToolbar(boolean drawerEnabled, boolean showToolbar, boolean showBackButton) {
      if (this.toolbar != null) {
         if (showToolbar) {
            this.actionbar.show();
         } else {
            this.actionbar.hide();
         }
      }

      // The toggle indicator follows the drawer's lock mode, so swipe and icon match.
      if (drawerEnabled) {
         this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
         this.toggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
         this.toggle.setDrawerIndicatorEnabled(true);
         this.toggle.syncState();
      } else {
         this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
         this.toggle.onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
         this.toggle.setDrawerIndicatorEnabled(false);
         this.toggle.syncState();
      }

      if (this.actionbar != null) {
         if (showBackButton) {
            this.actionbar.setDisplayHomeAsUpEnabled(true);
            this.actionbar.setDisplayShowHomeEnabled(true);
            this.setBackButtonListener();
         } else {
            this.actionbar.setHomeButtonEnabled(false);
            this.actionbar.setDisplayHomeAsUpEnabled(false);
            this.actionbar.setDisplayShowHomeEnabled(false);
         }
      }

   }

   /**
    * Builds a cancelable dialog from layout_info with the title, a cover image from imageUrl and
    * the description rendered from HTML. Its single button, labelled with android.R.string.yes,
    * dismisses it.
    */
   public void showInfoDialog(String title, String imageUrl, String description) {
      // The button listener reads this field when clicked, and by then the field holds the dialog
      // created below.
      this.dialog = null;
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View view = LayoutInflater.from(this).inflate(R.layout.layout_info, null);
      ((TextView)view.findViewById(R.id.tv_info_title)).setText(title);
      AppUtils.loadImage(this, imageUrl, R.drawable.ic_notification, view.findViewById(R.id.iv_cover));
      TextView descriptionView = view.findViewById(R.id.tv_description);
      Spanned descriptionText;
      // Android N and above need the flags overload.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         descriptionText = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY);
      } else {
         descriptionText = Html.fromHtml(description);
      }

      descriptionView.setText(descriptionText);
      // LinkMovementMethod makes the links in the parsed HTML clickable.
      descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
      builder.setCancelable(true);
      builder.setView(view);
      builder.setNegativeButton(this.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialogInterface, int which) {
            if (dialog != null) {
               dialog.dismiss();
            }

         }
      });
      this.dialog = builder.create();
      this.dialog.show();
   }

   /**
    * Passes this activity to SyncReciters.sync.
    */
   public void syncNewReciters() {
      (new SyncReciters()).sync(this);
   }

   /**
    * Sets or clears the favourite mark on a reciter (isReciter true) or an audio item, and returns
    * the database call's result.
    */
   public boolean updateFavorite(long id, boolean isReciter, boolean favorite) {
      return mDB.getDatabase(this).updateFavorite(id, isReciter, favorite);
   }

   /**
    * Replaces the fragment in containerId; with addToBackStack, the entry is named after the
    * fragment's simple class name. Any exception, such as a commit after state is saved, is
    * printed and the swap is dropped.
    */
   public void changeFragment(BaseFragment fragment, int containerId, boolean addToBackStack) {
      try {
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.replace(containerId, fragment);
         if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
         }

         transaction.commit();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
