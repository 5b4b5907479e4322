/*
 * Opens a single screen chosen by a string tag. setupContent sets up the toolbar, then
 * showFragment maps the tag through createFragment and adds that fragment with the whole extras
 * bundle as its arguments. When the activity is recreated, the fragment manager already holds the
 * fragment, so it is never added twice. Key presses walk the fragment tree depth first and stop at
 * the first BaseFragment that handles them; otherwise the activity's default handling runs.
 * Subclasses override setupContent to change the layout and still use showFragment.
 */
package com.dramenix.dragonmap.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dramenix.dragonmap.ui.book.BookFragment;
import com.dramenix.dragonmap.ui.book.TopicDetailsFragment;
import com.dramenix.dragonmap.ui.home.CompassFragment;
import com.dramenix.dragonmap.ui.main.SplashFragment;
import com.dramenix.dragonmap.ui.map.MapDetailsFragment;
import com.dramenix.dragonmap.ui.map.MapGridItemSummaryFragment;
import com.dramenix.dragonmap.ui.map.MapWorldFragment;
import com.dramenix.dragonmap.ui.map.PdfDetailsFragment;
import com.dramenix.dragonmap.ui.map.ProvinceFragment;
import com.dramenix.dragonmap.ui.question.QuestionWorldFragment;
import com.dramenix.dragonmap.ui.setting.AboutFragment;
import com.dramenix.dragonmap.ui.setting.SettingFragment;
import com.dramenix.dragonmap.ui.setting.TestFragment;
import com.dramenix.dragonmap.ui.setting.UserQuestionFragment;
import com.dramenix.dragonmap.ui.skin.SkinFragment;
import com.jiuan.mapbook.R;

/**
 * Hosts the fragment named by the "fragment_tag" extra; all extras become the fragment's
 * arguments. The toolbar is the action bar unless "params_hide_toolbar" is set (the fragment then
 * brings its own). Keys go first to the fragments that handle them.
 */
public class CommonActivity extends BaseActivity {
    /**
     * Opens the question world.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("fragment_tag", "fragment_question_world");
        // The toolbar is hidden, so the question world fragment supplies its own.
        intent.putExtra("params_hide_toolbar", true);
        context.startActivity(intent);
    }

    static Fragment createFragment(String tag) {
        // String.valueOf turns a missing extra into "null", so the switch never receives null and
        // falls through to the exception.
        switch (String.valueOf(tag)) {
            case "fragment_setting": return new SettingFragment();
            case "fragment_about": return new AboutFragment();
            case "fragment_test": return new TestFragment();
            case "fragment_user_ques": return new UserQuestionFragment();
            case "fragment_skin": return new SkinFragment();
            case "fragment_book": return new BookFragment();
            case "fragment_topic_details": return new TopicDetailsFragment();
            case "fragment_question_world": return new QuestionWorldFragment();
            case "fragment_map_world": return new MapWorldFragment();
            case "fragment_map_grid_item_summary": return new MapGridItemSummaryFragment();
            case "fragment_province_knowledge": return new ProvinceFragment();
            case "fragment_map_details": return new MapDetailsFragment();
            case "fragment_pdf_details": return new PdfDetailsFragment();
            case "fragment_splash": return new SplashFragment();
            case "fragment_compass": return new CompassFragment();
            // A missing or unknown tag fails here, during onCreate, before any fragment is shown.
            default: throw new IllegalArgumentException("unknown fragment_tag " + tag);
        }
    }

    /**
     * Adds the fragment of the intent's tag to the container, once.
     */
    protected void showFragment(int containerId) {
        // After rotation or process restore, the manager has already put back the fragment, so no
        // second one is added on top of it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment == null) {
            fragment = createFragment(getIntent().getStringExtra("fragment_tag"));
            // The tag and the flags travel along with the other extras, and each fragment reads
            // only the keys it needs.
            fragment.setArguments(getIntent().getExtras());
            // commitNow adds the fragment synchronously, so it is attached before onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    protected void setupContent() {
        setContentView(R.layout.activity_common);
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        if (getIntent().getBooleanExtra("params_hide_toolbar", false)) {
            toolbar.setVisibility(View.GONE);
        } else {
            setSupportActionBar(toolbar);
            // Shows the up arrow; its click arrives as android.R.id.home in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        showFragment(R.id.fragment_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves exactly like Back rather than moving to a parent activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments see the key first. Only when none takes it does the activity's own handling,
        // such as Back, run.
        return handleKeyDown(getSupportFragmentManager(), keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /** The hosted fragment and the pages it holds in its own fragment manager. */
    private static boolean handleKeyDown(FragmentManager manager, int keyCode, KeyEvent event) {
        // Depth first: a fragment, then its child fragments, before its next sibling.
        for (Fragment fragment : manager.getFragments()) {
            // A fragment that is not a BaseFragment cannot take the key itself, but its child
            // fragments are still searched.
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).handleKeyDown(keyCode, event)
                    || handleKeyDown(fragment.getChildFragmentManager(), keyCode, event)) {
                return true;
            }
        }
        return false;
    }
}
