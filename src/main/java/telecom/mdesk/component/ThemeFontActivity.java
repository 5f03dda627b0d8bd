/*
 * Base activity that makes layout inflation through this activity use the theme's typeface.
 * getSystemService replaces the platform LayoutInflater with a FontInflater built from
 * ThemeResourceProvider's typeface and caches it. onPause and onResume also report to StatService.
 */
package telecom.mdesk.component;

import android.view.LayoutInflater;

import com.baidu.mobstat.StatService;

import telecom.mdesk.iconmenu.MenuPagerActivity;
import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.widget.FontInflater;

public class ThemeFontActivity extends MenuPagerActivity {
	FontInflater fontInflater;
	
	@Override
    public Object getSystemService(String name)
    {
        synchronized (this) {
        Object ret = null;
        // The first inflater request falls through, wraps the platform inflater unless it already
        // is a FontInflater, and caches it. Other service names pass through unchanged.
        if (LAYOUT_INFLATER_SERVICE.equals(name) && fontInflater != null) {
            ret = fontInflater;
        } else {
        	ret = super.getSystemService(name);
        	if (ret instanceof LayoutInflater) {
        		if (!(ret instanceof FontInflater)) {
	        		ThemeResourceProvider provider = ServiceLocator.resolve(ThemeResourceProvider.class);
	        		ret = FontInflater.getInstance((LayoutInflater)ret, this, provider.getTypeface());
        		}
        		fontInflater = (FontInflater) ret;
        	}
        }
        return ret;
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
