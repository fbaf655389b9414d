/*
 * Shows a static "About Us" screen. It sets the title, fills the terms text view with a fixed
 * description of the developer, and lets Linkify turn any web or email address in that text into
 * tappable links.
 */
package com.elririo.shoppersdelight;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.TextView;

public class About2 extends DashboardActivity  {
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about);
        
        // title
        TextView title = (TextView)findViewById(R.id.title_text);
        title.setText("About Us");
        
        TextView about = (TextView)findViewById(R.id.terms);
        about.setText("This application is developed by Jane Doe of Example Mobile Limited. " +
        		"Example Mobile Limited  is a professional mobile development and IT " +
        		"consulting company located in Nairobi, Kenya. We develop mobile applications for " +
        		"platforms like Android, iPhone, Blackberry as well as J2ME. For more information " +
        		"about our services, please email us at info@examplemobile.example ");
        // Must run after setText, because Linkify scans the text that is already in the view.
        Linkify.addLinks(about, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        
        
	}

	
}
