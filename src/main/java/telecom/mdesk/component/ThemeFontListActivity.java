/*
 * ListActivity base that makes inflation through the activity use the theme typeface. On first
 * request the platform LayoutInflater is wrapped in a FontInflater from ThemeResourceProvider and
 * cached. Lifecycle pauses and resumes are also sent to StatService.
 */
package telecom.mdesk.component;

import android.app.ListActivity;
import android.view.LayoutInflater;

import com.baidu.mobstat.StatService;

import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.widget.FontInflater;

public class ThemeFontListActivity extends ListActivity {
	FontInflater fontInflater;
	
	@Override
    public Object getSystemService(String name)
    {
        synchronized (this) {
        Object ret = null;
        // Later calls reuse the cached wrapper. Only LayoutInflater results are wrapped; every
        // other service passes through untouched.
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
