/*
 * Routes layout-inflater lookups for this preference screen through a font-applying inflater, and
 * reports pause and resume to the Baidu statistics service. The first inflater request wraps the
 * platform LayoutInflater in a FontInflater built with the theme typeface and caches it in a
 * field, so later requests return that same instance.
 */
package telecom.mdesk.component;

import android.preference.PreferenceActivity;
import android.view.LayoutInflater;

import com.baidu.mobstat.StatService;

import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.widget.FontInflater;

public class ThemeFontPreferenceActivity extends PreferenceActivity {

    @Override
    public Object getSystemService(String name) {
            // Locks on the activity so concurrent lookups cannot each build and cache a separate
            // inflater.
            synchronized (this) {
                // Only the inflater service is served from the cache; every other name goes to the
                // platform lookup.
                if ( LAYOUT_INFLATER_SERVICE.equals(name) && inflater != null){
                    return inflater;
                }
                Object obj =  super.getSystemService(name);
                if ( obj instanceof LayoutInflater ) {
                    // An inflater that is already a FontInflater is kept as is, so it is never
                    // wrapped twice.
                    if ( !(obj instanceof FontInflater) ) {
                        ThemeResourceProvider resProvider = ServiceLocator.resolve(ThemeResourceProvider.class);
                        obj = FontInflater.getInstance( (LayoutInflater) obj, this, resProvider.getTypeface() ); 
                    }
                    inflater = (FontInflater) obj;
                }
                return obj;
            }
        
    }

    /**
     * Null until the first inflater lookup.
     */
    FontInflater inflater;
    
    @Override  
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
    @Override  
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        
    }
}
