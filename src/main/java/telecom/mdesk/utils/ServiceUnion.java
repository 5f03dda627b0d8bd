/*
 * Runs several Service classes inside one Android service. A command's "extra.target_intent" names
 * an inner service class, which on first use is instantiated by reflection, given this service as
 * base context, created and kept in a map by class name. Later commands are forwarded to it or
 * stop and remove it, and configuration, low-memory and destroy callbacks go to every stored inner
 * service. After each handled command the outer service stops itself only when the map is empty.
 */
package telecom.mdesk.utils;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import telecom.mdesk.sync.HighPriorityService;

/**
 * mock for multiple service in same android service.
 */
public abstract class ServiceUnion extends HighPriorityService
{
	private static final String TAG = ServiceUnion.class.getSimpleName();
	private Map<String, Service> innerServices = new HashMap<String, Service>();

	private Service createInnerService(String cmpName) throws SmsSendException
	{
		try
		{
			Class cls = Class.forName(cmpName);
			// The class needs a public no-argument constructor; any reflection or onCreate failure
			// is logged and turned into SmsSendException.
			Service inner = (Service) cls.newInstance();
			Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.invoke(inner, this);
			inner.onCreate();

			return inner;
		}
		catch (Exception e)
		{
			Logger.error(TAG, "new service instance failed", e);
			String message = "new service instance failed:" + cmpName;
			throw new SmsSendException();
		}
	}

	protected boolean stopSelfIfIdle(int startId)
	{
		boolean triggered = false;
		if (innerServices.isEmpty())
		{
			Logger.verbose(TAG, "stopSelf, accept");
			// stopSelfResult stops the service only if startId is the latest start request.
			triggered = super.stopSelfResult(startId);
		}
		else
		{
			Logger.verbose(TAG, "stopSelf, already has running services");
		}
		return triggered;
	}

	/**
	 * A null action forwards the target intent to its inner service, action
	 * "telecom.mdesk.STOP_INNER_SERVICE" stops and removes the inner service.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Intent target = (Intent) intent.getParcelableExtra("extra.target_intent");
		
		if (target != null)
		{
			// The target needs an explicit component, whose class name is the map key.
			String targetCls = target.getComponent().getClassName();
			Service innerSvr = innerServices.get(targetCls);
			if (innerSvr == null)
			{
				try {
					innerSvr = createInnerService(targetCls);
					innerServices.put(targetCls, innerSvr);
				} catch (SmsSendException se) {
					Logger.error(TAG, "handle intent failed:" + intent.toString(), se);
					// Returning here skips the idle check.
					return START_STICKY_COMPATIBILITY;
				}
			}
			
			String action = intent.getAction();
			if (action == null)
			{
				Logger.debug(TAG, "start cmd:" + target.toString());
				// flags and startId are forwarded unchanged, and the inner service's return value
				// is ignored.
				innerSvr.onStartCommand(target, flags, startId);
			}
			else if ("telecom.mdesk.STOP_INNER_SERVICE".equals(action))
			{
				Logger.debug(TAG, "stop service:" + innerSvr);
				// Removing the entry means the next command for this class creates a fresh
				// instance.
				innerSvr.stopSelf();
				innerSvr.onDestroy();
				innerServices.remove(targetCls);
			}
		}
		// A command with any other action creates the inner service if needed but neither forwards
		// to it nor stops it.
		stopSelfIfIdle(startId);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		try
		{
			Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			
			for (Service inner : innerServices.values())
			{
				if (inner != null)
				{
					attach.invoke(inner, this);
					inner.onCreate();
					Logger.verbose(TAG, "init inner service:" + inner);
				}
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		for (Service inner : innerServices.values())
		{
			if (inner != null)
				inner.onDestroy();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding returns no binder, so the service is used only through start commands.
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		for (Service inner : innerServices.values())
		{
			if (inner != null)
				inner.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		for (Service inner : innerServices.values())
		{
			if (inner != null)
				inner.onLowMemory();
		}
	}

}
