/*
 * Full-screen viewer for one map image, which it loads from the map's local file into a zoomable
 * image view, with back and save controls. onCreate rebuilds the map from JSON in the "map"
 * argument, and onCreateView depends on it being set. Tapping save either explains that saving is
 * disabled or shows a confirm dialog handled by SaveDialogListener. Permission results are
 * forwarded to EasyPermissions, which calls onPermissionsGranted to copy the image on a background
 * thread, or onPermissionsDenied, which may open the app settings dialog. Coming back from that
 * settings screen starts the copy again. While the user zooms in past a threshold the toolbar
 * slides away, and it returns when they zoom back out.
 */
package com.dramenix.dragonmap.ui.map;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.model.map.Map;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jiuan.mapbook.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class MapDetailsFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Shared by every instance: when true, the next onCreateView skips the delayed ShowAdRunnable,
     * and it is then reset to false, so only one creation is affected.
     */
    public static boolean skipAutoShow;
    /**
     * Set in onCreateView and recycled in onDestroy; the save thread also uses it to post its
     * result back to the UI thread.
     */
    private SubsamplingScaleImageView imageView;
    private Map map;

    // Copies the map image into a folder on external storage in the background
    private void saveMapToAlbum() {
        new Thread() {
            @Override
            public void run() {
                String folderPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("中国地图").toString();
                File destFile = new File(folderPath);
                // mkdirs also creates any missing parent folders.
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }
                // The name is the current time in milliseconds plus ".png", so each save writes a
                // new file rather than overwriting an earlier one.
                destFile = new File(destFile, System.currentTimeMillis() + ".png");
                try {
                    // A failed copy is only logged; SaveMapRunnable is still posted with the
                    // destination file afterwards.
                    FileInputStream srcStream = new FileInputStream(map.getLocalStorageFile());
                    com.afollestad.materialdialogs.util.CommonUtils.copyStream(srcStream, new FileOutputStream(destFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posting through the view moves the result from the worker thread onto the UI
                // thread.
                imageView.post(new SaveMapRunnable(destFile));
            }
        }.start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Worked case: for perms [A, B] where the helper returns true for A and false for B, the
        // loop stops at B with showSettings 1 and the settings dialog opens. If it returns true
        // for both, or the list is empty, the iterator runs out, showSettings is 0 and nothing is
        // shown.
        PermissionHelper<Fragment> helper = PermissionHelper.newInstance(this);
        Iterator<String> it = perms.iterator();
        boolean flag;
        int showSettings;
        // Stops at the first permission the helper reports false for
        do {
            if (!it.hasNext()) {
                showSettings = 0;
                break;
            }
            flag = helper.shouldShowRequestPermissionRationale(it.next());
            showSettings = 1;
        } while (flag);
        if (showSettings != 0) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        saveMapToAlbum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the settings screen leads to another save attempt.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            saveMapToAlbum();
        }
    }

    @Override
    public void onClick(final View view) {
        Theme theme = Theme.LIGHT;
        // Only back and save are wired to this listener, so every click that is not back counts as
        // save.
        if (view.getId() != R.id.back) {
            if (map.isDisableSave()) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.theme(theme);
                builder.title(R.string.save_title);
                builder.content(R.string.save_content2);
                builder.positiveText(R.string.ok);
                builder.build().show();
            } else {
                // The same SaveDialogListener handles both the positive and the negative button.
                final SaveDialogListener listener = new SaveDialogListener(this);
                final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.theme(theme);
                builder.title(R.string.save_title);
                // save_content holds HTML markup, so it is parsed before being shown.
                builder.content(Html.fromHtml(getString(R.string.save_content)));
                builder.positiveText(R.string.ok);
                builder.negativeText(R.string.cancel);
                builder.onNegative(listener);
                builder.onPositive(listener);
                builder.build().show();
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the map stays null, and onCreateView reads it at once, so the fragment
        // must be given a "map" argument.
        if (getArguments() != null) {
            String json = getArguments().getString("map");
            map = PrefsUtils.fromJson(json, Map.class);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_map_details, container, false);

        final RelativeLayout toolbar = root.findViewById(R.id.toolbar);
        imageView = root.findViewById(R.id.imageView);
        imageView.setPanLimit(3);
        imageView.setImage(ImageSource.uri(map.getLocalStorageFile().getAbsolutePath()));
        // Hides the toolbar once zoomed in past the threshold and shows it again when zooming back out
        imageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            // Starts at -1 to mean "not set yet"; the first scale reported becomes the baseline
            // for the threshold.
            float initialScale = -1.0f;
            // Starts at 0, so the first reported scale always counts as zooming in.
            float lastScale;
            // toolbarHidden and toolbarShown keep the same animation from being restarted on every
            // scale step.
            boolean toolbarHidden;
            boolean toolbarShown;
            boolean zoomingIn;

            @Override
            public void onScaleChanged(float newScale, int origin) {
                float scaleThreshold = 0.4f;
                if (initialScale == -1.0f) {
                    initialScale = newScale;
                }
                if (newScale != lastScale) {
                    zoomingIn = (newScale - lastScale) > 0.0f;
                    // Worked case with a baseline of 1.0: zooming to 1.5 is an increase of 0.5,
                    // which is at least 0.4, so the toolbar hides; zooming back to 1.2 is 0.2
                    // below the threshold, so it shows again.
                    if (zoomingIn && newScale - initialScale >= scaleThreshold && !toolbarHidden) {
                        toolbarHidden = true;
                        toolbarShown = false;
                        // Moving it up by its own height takes it fully out of view over 300 ms.
                        toolbar.animate().translationY(-toolbar.getHeight()).setDuration(300).start();
                    } else if (!zoomingIn && newScale - initialScale < scaleThreshold && !toolbarShown) {
                        toolbarHidden = false;
                        toolbarShown = true;
                        toolbar.animate().translationY(0.0f).setDuration(300).start();
                    }
                }
                lastScale = newScale;
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
            }
        });

        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.save).setOnClickListener(this);

        if (!skipAutoShow) {
            // The ad runnable waits 200 ms after the view is created.
            root.postDelayed(new ShowAdRunnable(this), 200);
        }
        skipAutoShow = false;

        EventTracker.trackAction("scr_map_details", "action", "show");
        EventTracker.trackAction("scr_map_details", "show", map.getOriginalUrlFileName());

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the image view's decoded tiles when the fragment goes away.
        imageView.recycle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions needs the raw result to call onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
