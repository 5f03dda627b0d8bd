/*
 * Activity-group base that gives inflation the theme typeface. The first request for the layout
 * inflater wraps the platform one in a FontInflater and caches it for later calls. Lifecycle
 * pauses and resumes are also reported to StatService.
 */
package telecom.mdesk.component;

import android.view.LayoutInflater;

import com.baidu.mobstat.StatService;

import telecom.mdesk.iconmenu.MenuPagerActivityGroup;
import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.widget.FontInflater;

public class ThemeFontActivityGroup extends MenuPagerActivityGroup {
	FontInflater fontInflater;

	@Override
	public Object getSystemService(String name) {
		synchronized (this) {
			Object ret = null;
			// Cached inflater when present; otherwise the base service is fetched, and any
			// LayoutInflater is wrapped once and stored. Other services are returned as is.
			if (LAYOUT_INFLATER_SERVICE.equals(name)
					&& fontInflater != null) {
				ret = fontInflater;
			} else {
				ret = super.getSystemService(name);
				if (ret instanceof LayoutInflater) {
					if (!(ret instanceof FontInflater)) {
						ThemeResourceProvider provider = ServiceLocator
								.resolve(ThemeResourceProvider.class);
						ret = FontInflater.getInstance((LayoutInflater) ret,
								this, provider.getTypeface());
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
