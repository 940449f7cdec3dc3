/*
 * A fragment that shows one string resource, passed by id in the "text" argument, in its page_text
 * view.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasanix.mobileringtones.R;

/** A plain page of text from strings.xml (the Rate Us and FAQs tabs). */
public final class TextPageFragment extends Fragment {
    /**
     * The id goes into arguments so that a fragment the framework recreates shows the same text.
     */
    public static TextPageFragment newInstance(int textResId) {
        TextPageFragment fragment = new TextPageFragment();
        Bundle args = new Bundle();
        args.putInt("text", textResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The next line's requireArguments throws when the fragment was not made through
        // newInstance, and page_text must be a TextView.
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((TextView) view.findViewById(R.id.page_text)).setText(requireArguments().getInt("text"));
        return view;
    }
}
