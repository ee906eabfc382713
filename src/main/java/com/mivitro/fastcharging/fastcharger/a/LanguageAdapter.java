/*
 * Shows language choices as a list of radio buttons and styles each row by its model's status
 * flag: the row with status true is highlighted and checked. Clicking a row only reports that
 * language's code to the LanguageSelectListener. The adapter never changes a status itself, so the
 * highlight moves only when the host passes new models to updateLanguages. A listener must be set
 * before rows are clicked.
 */
package com.mivitro.fastcharging.fastcharger.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitro.fastcharging.fastcharger.model.LanguageModel;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private Context context;
    private LanguageSelectListener listener;
    /**
     * This is the caller's list, not a copy. updateLanguages changes it in place, so the caller's
     * reference changes too.
     */
    private ArrayList<LanguageModel> languages;

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        LanguageViewHolder(View view) {
            super(view);
            this.radioButton = (RadioButton) view.findViewById(2131296713);
            this.radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The layout position is the one the user sees on screen, and it picks the
                    // model whose code is passed to the listener.
                    LanguageAdapter.this.listener.onLanguageSelected(LanguageAdapter.this.languages.get(LanguageViewHolder.this.getLayoutPosition()).getLanguageCode());
                }
            });
        }
    }

    public LanguageAdapter(Context context, ArrayList<LanguageModel> languages) {
        this.context = context;
        this.languages = languages;
    }

    public void updateLanguages(ArrayList<LanguageModel> newLanguages) {
        // clear runs before addAll, so passing in the list this adapter already holds leaves it
        // empty.
        this.languages.clear();
        this.languages.addAll(newLanguages);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder languageViewHolder, int position) {
        LanguageModel languageModel = this.languages.get(position);
        languageViewHolder.radioButton.setText(languageModel.getLanguageName());
        // A RadioButton checks itself when it is clicked, but rebinding restores the state from
        // the model.
        languageViewHolder.radioButton.setChecked(languageModel.getStatus());
        if (languageModel.getStatus()) {
            // The selected row's background comes from a fixed hex string, while the other colors
            // come from resources.
            languageViewHolder.itemView.setBackgroundColor(Color.parseColor("#383A41"));
            languageViewHolder.radioButton.setTextColor(this.context.getResources().getColor(2131034180));
        } else {
            languageViewHolder.itemView.setBackgroundColor(this.context.getResources().getColor(2131034192));
            languageViewHolder.radioButton.setTextColor(this.context.getResources().getColor(2131034194));
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(this.context).inflate(2131492941, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    public void setListener(LanguageSelectListener languageSelectListener) {
        this.listener = languageSelectListener;
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(String languageCode);
    }
}
