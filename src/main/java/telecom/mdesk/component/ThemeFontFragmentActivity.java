/*
 * FragmentActivity base that makes views inflated through it use the theme typeface.
 * getSystemService wraps the platform LayoutInflater in a FontInflater on first request and caches
 * it. onPause and onResume forward to StatService.
 */
package telecom.mdesk.component;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.baidu.mobstat.StatService;

import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.widget.FontInflater;

public class ThemeFontFragmentActivity extends FragmentActivity {
	FontInflater fontInflater;
	
	@Override
    public Object getSystemService(String name)
    {
        synchronized (this) {
        Object ret = null;
        // The lock stops two threads from each building a wrapper. Non-inflater services go
        // straight through, and an inflater that is already a FontInflater is cached as is.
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
