/*
 * Builds the window and the views in the constructor, so the list starts empty and an AsyncTask
 * fills it. The task builds the ten entries on a background thread and hands them to the adapter
 * on the main thread. A tap travels from the adapter's callback to the LanguageSelectListener, and
 * then the dialog closes. setLanguageListener must be called before the user can tap an entry.
 */
package com.mivitro.fastcharging.fastcharger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitro.fastcharging.fastcharger.a.LanguageAdapter;
import com.mivitro.fastcharging.fastcharger.model.LanguageModel;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Lists the supported languages and marks the one stored in preferences as selected. Picking one
 * reports its code and closes the dialog.
 */
public class ChangeLanguageDialog extends Dialog implements View.OnClickListener {

    /**
     * Created in initViews over an empty list and refreshed in LoadLanguagesTask.onPostExecute.
     */
    private LanguageAdapter adapter;
    private Context context;
    /**
     * Starts as the empty list given to the adapter. doInBackground replaces the reference with a
     * new list instead of filling the old one, and onPostExecute passes the new list on.
     */
    private ArrayList<LanguageModel> languages;
    private LanguageSelectListener listener;
    private RecyclerView recyclerView;

    private class LoadLanguagesTask extends AsyncTask<Void, Void, Void> {
        private LoadLanguagesTask() {
        }

        /**
         * Only builds model objects off the main thread. The adapter is touched in onPostExecute,
         * which runs on the main thread.
         */
        protected Void doInBackground(Void... params) {
            languages = buildLanguageList();
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.updateLanguages(languages);
        }
    }

    public ChangeLanguageDialog(Context ctx) {
        super(ctx);
        context = ctx;
        setCanceledOnTouchOutside(true);
        // Done before setContentView, because a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492923);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        // The height is two thirds of the screen, multiplied before the integer division. For a
        // 1001-pixel screen, 2002 / 3 gives 667, where dividing first would give 333 * 2 = 666.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight(context) * 2) / 3);
        initViews();
        // Started after initViews, because onPostExecute uses the adapter that initViews creates.
        new LoadLanguagesTask().execute();
    }

    /**
     * Each entry is marked selected when its code equals the stored language. The ten codes are
     * distinct, so at most one entry is marked. A stored "de" marks only Deutsch, and a code
     * outside the list marks none. The preference is read once per entry.
     */
    private ArrayList<LanguageModel> buildLanguageList() {
        ArrayList<LanguageModel> languageList = new ArrayList<>();
        languageList.add(new LanguageModel("English", "en", AppPreferences.getLanguage(context).equals("en")));
        languageList.add(new LanguageModel("Tiếng Việt", "vi", AppPreferences.getLanguage(context).equals("vi")));
        languageList.add(new LanguageModel("Francés", "fr", AppPreferences.getLanguage(context).equals("fr")));
        languageList.add(new LanguageModel("日本語", "ja", AppPreferences.getLanguage(context).equals("ja")));
        languageList.add(new LanguageModel("Portugues", "pt", AppPreferences.getLanguage(context).equals("pt")));
        languageList.add(new LanguageModel("Deutsch", "de", AppPreferences.getLanguage(context).equals("de")));
        languageList.add(new LanguageModel("España", "es", AppPreferences.getLanguage(context).equals("es")));
        languageList.add(new LanguageModel("中国", "zh", AppPreferences.getLanguage(context).equals("zh")));
        languageList.add(new LanguageModel("हिन्दी", "hi", AppPreferences.getLanguage(context).equals("hi")));
        languageList.add(new LanguageModel("한국어", "ko", AppPreferences.getLanguage(context).equals("ko")));
        return languageList;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(2131296714);
        languages = new ArrayList<>();
        adapter = new LanguageAdapter(getContext(), languages);
        // The chosen code is passed to the dialog's listener first, and only then is the dialog
        // dismissed.
        adapter.setListener(new LanguageAdapter.LanguageSelectListener() {
            public void onLanguageSelected(String languageCode) {
                listener.onLanguageSelected(languageCode);
                dismiss();
            }
        });
        // Tells RecyclerView that changes to the adapter's content do not change its own size,
        // which matches the fixed window height set in the constructor.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void setLanguageListener(LanguageSelectListener langListener) {
        listener = langListener;
    }

    public void onClick(View v) {
    }

    /**
     * Receives the short code of the tapped entry, such as "en" or "ja".
     */
    public interface LanguageSelectListener {
        void onLanguageSelected(String languageCode);
    }
}
