/*
 * Displays one page of text, sized and styled by language. The text comes either from an asset
 * file chosen by language and contentType, or, for contentType 113, from HTML held in
 * MainActivity.database. newInstance stores position, language and contentType as arguments.
 * onCreateView reads them back, sets the text size, typeface, padding and gravity, and then loads
 * the text.
 */
package com.velrivel.navgrahmantra;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ScriptureFragment extends Fragment {
	
	int position, language, contentType;
	
	public String[] hindiAartiFiles = { "arti_hindi.txt", };
	public String[] englishAartiFiles = { "arti_english.txt" };
	
	public String chalisaEnglishFile = "chalisa_english.txt";
	public String chalisaHindiFile = "chalisa_hindi.txt";
	
	public String hanumanNamesEnglishFile = "hanuman_names_english.txt";
	public String hanumanNamesHindiFile = "hanuman_names_hindi.txt";
	
	public String hanumanAshtakEnglishFile = "hanuman_ashtak_eng.txt";
	public String hanumanAshtakHindiFile = "hanuman_ashtak_hindi.txt";
	
	public String hanumanBajrangbanEnglishFile = "hanuman_bajarngban_english.txt";
	public String hanumanBajrangbanHindiFile = "hanuman_bajarngban_hindi.txt";
	
	/**
	 * Passing values through the arguments Bundle lets them survive when the system recreates the
	 * fragment.
	 */
	public static ScriptureFragment newInstance(int pos, int lang, int contentType) {
		ScriptureFragment f = new ScriptureFragment();
		
		Bundle args = new Bundle();
		args.putInt("position", pos);
		args.putInt("language", lang);
		args.putInt("contentType", contentType);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		
		if (args != null) {
			
		}
	}
	
	/**
	 * The method reads the stream line by line and appends '\n' after each line, so non-empty text
	 * always ends with a newline. It depends on openAsset returning a stream for the given
	 * language and contentType.
	 */
	private String readTextFile(int language, int contentType) {
		
		InputStream inputStream = openAsset(language, contentType);

		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();

		try {
			while ((line = buffreader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
			// The finally block below still closes the reader before this null is returned.
			return null;
		} finally {
			try {
				buffreader.close();
			} catch (IOException e) {
			}
		}
		return text.toString();
	}
	
	@SuppressWarnings("deprecation")
	private InputStream openAsset(int language, int contentType) {
		AssetManager am = getActivity().getAssets();
		System.out.println("lang :"+language+" "+contentType);

		// 101 is English; 111, 112 and 113 select the content
		InputStream inputStream = null;
		try {
			if (contentType == 111) {
				inputStream = language == 101 ? am.open(englishAartiFiles[0]) : am.open(hindiAartiFiles[0]);
			}
			
			if (contentType == 112) {
				inputStream = language == 101 ? am.open(chalisaEnglishFile) : am.open(chalisaHindiFile);
			}
			
			if (contentType == 113) {
				inputStream = language == 101 ? am.open(chalisaEnglishFile) : am.open(chalisaEnglishFile);
			}
			
		} catch (Exception e) {
			
		}
		return inputStream;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		position = getArguments().getInt("position");
		language = getArguments().getInt("language");
		// The value is -1 when the argument is missing, which matches none of the content
		// branches.
		contentType = getArguments().getInt("contentType",-1);
		
		
		View rootView = inflater.inflate(R.layout.text, container, false);
		TextView titleBody = (TextView) rootView.findViewById(R.id.aartiText);
		
		
		// English text gets the English size. Non-English text for contentType 113 also gets the
		// English size plus padding. All other cases get the asset typeface and the Hindi size.
		if (language == 101) {
			titleBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_english_size));
		} else if (contentType == 113) {
			// Padding scales with screen width against a 480-pixel base. Example: a width of 720
			// gives a factor of 1.5, and 15 × 1.5 = 22.5 truncates to 22 pixels on every side.
			double scalefactor = 1.0 * MainActivity.screenWidth / 480.0;
			int padding = (int) (15 * scalefactor);
			titleBody.setPadding(padding, padding, padding, padding);
			titleBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_english_size));
		} else {
			titleBody.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "K50.TTF"));
			
			
			titleBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_hindi_size));
		}
		if (contentType == 113) {
			titleBody.setGravity(Gravity.LEFT);
			// Sections are numbered from 1, so tab position 0 shows section 1. Html.fromHtml
			// renders the markup.
			titleBody.setText(Html.fromHtml(MainActivity.database.getSectionText(language, (position + 1))));
			
		} else {
			titleBody.setText(readTextFile(language, contentType));
			// Text from the files is centred, while database sections stay left-aligned.
			titleBody.setGravity(Gravity.CENTER);
		}
		return rootView;
	}
}
