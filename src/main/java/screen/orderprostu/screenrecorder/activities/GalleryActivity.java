package screen.orderprostu.screenrecorder.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import screen.orderprostu.screenrecorder.BaseActivity;
import screen.orderprostu.screenrecorder.R;
import screen.orderprostu.screenrecorder.adapters.GalleryRecyclerAdapter;
import screen.orderprostu.screenrecorder.customviews.GridSpacingItemDecoration;
import screen.orderprostu.screenrecorder.customviews.WrapContentLinearLayoutManager;
import screen.orderprostu.screenrecorder.managers.RecordScreenManager;
import screen.orderprostu.screenrecorder.utils.FileUtils;

/**
 * Lists recordings newest first in a 3-column grid. Delete mode and share mode exclude each other.
 * The list is reloaded on every onResume.
 */
public class GalleryActivity extends BaseActivity {

    private WrapContentLinearLayoutManager gridLayoutManager;
    private RecyclerView rvGallery;
    private List<File> mFiles;

    private ImageButton btnDelete;
    private ImageButton btnShare;

    private GalleryRecyclerAdapter galleryRecyclerAdapter;
     AdView adView ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_activity);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
adView = findViewById(R.id.adView);

        adView.loadAd(adRequest);

        rvGallery = findViewById(R.id.rvGallery);
        btnDelete = findViewById(R.id.btnDelete);
        btnShare = findViewById(R.id.btnShare);


        onAddDeleteButtonListener();
        onAddShareButtonListener();

        // The span count of 3 here matches the 3 passed to the spacing decoration.
        rvGallery.setLayoutManager(new WrapContentLinearLayoutManager(this, 3));
        rvGallery.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));

        // The adapter holds this same list instance, so onGetFiles must refill it in place rather
        // than replace it.
        mFiles = new ArrayList<>();
        galleryRecyclerAdapter = new GalleryRecyclerAdapter(mFiles, this, R.layout.item_gallery);
        rvGallery.setAdapter(galleryRecyclerAdapter);
    }


    private void onGetFiles() {
        List<File> mfilesTemp = FileUtils.getAllFiles();
        List<File> mList = new ArrayList<>();

        if (mfilesTemp != null) {
            for (int i = 0; i < mfilesTemp.size(); i++) {
                // Files under 10 KB are dropped, and deleted unless a recording is in progress
                long file_size = mfilesTemp.get(i).length() / 1024;
                // Integer division in KB: 9,999 bytes gives 9 and is dropped, while 10,240 bytes
                // gives 10 and is kept.
                if (file_size < 10) {
                    // While a recording runs, small files are only hidden, not deleted, since one
                    // may be the file still being written.
                    if ( !RecordScreenManager.INSTANCE.isRecording())
                        mfilesTemp.get(i).delete();
                } else {
                    mList.add(mfilesTemp.get(i));
                }
            }

            if (mList != null) {
                mFiles.clear();
                mFiles.addAll(mList);
                // Sorting oldest first and then reversing yields newest first.
                Collections.sort(mFiles, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.compare(f1.lastModified(), f2.lastModified());
                    }
                });
                Collections.reverse(mFiles);
                galleryRecyclerAdapter.notifyDataSetChanged();

                // The selection list is rebuilt 100 ms after the data change is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        galleryRecyclerAdapter.onInitSelectedList();
                    }
                }, 100);

            }
        }
    }

    private void onAddDeleteButtonListener() {
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode can only be toggled while share mode is off.
                if (!galleryRecyclerAdapter.isShare()) {
                    btnDelete.setSelected(!btnDelete.isSelected());
                    if (galleryRecyclerAdapter != null) {
                        galleryRecyclerAdapter.setRemove(btnDelete.isSelected());
                        galleryRecyclerAdapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.you_are_in_share_mode), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        onGetFiles();
    }

    private void onAddShareButtonListener() {
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!galleryRecyclerAdapter.isRemove()) {
                    // A tap while share mode is on sends every checked file and then leaves share
                    // mode. Index i of the boolean list matches index i of the adapter's files.
                    if(btnShare.isSelected()){
                        List<String> shareList = new ArrayList<>();
                        for(int i = 0 ; i < galleryRecyclerAdapter.getmBooleanList().size() ; i++){
                            if(galleryRecyclerAdapter.getmBooleanList().get(i)){
                                shareList.add(galleryRecyclerAdapter.getFiles().get(i).getPath());
                            }
                        }
                        FileUtils.share(GalleryActivity.this, shareList);
                    }
                    btnShare.setSelected(!btnShare.isSelected());
                    if (galleryRecyclerAdapter != null) {
                        galleryRecyclerAdapter.setShare(btnShare.isSelected());
                        galleryRecyclerAdapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.you_are_in_delete_mode), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
