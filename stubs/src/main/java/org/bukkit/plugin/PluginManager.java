// Stand-in for the Bukkit API: registers listeners and hands each event to the handlers that take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(Listener listener, Method method) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/**
	 * Returns the event, unlike Bukkit's void callEvent.
	 */
	public <T> T callEvent(T event) {
		try {
			for (Handler handler : handlers) {
				if (handler.method().getParameterTypes()[0].isInstance(event)) {
					handler.method().invoke(handler.listener(), event);
				}
			}
		} catch (ReflectiveOperationException e) {
			// Bukkit logs failing handlers and continues instead.
			throw new IllegalStateException(e);
		}
		return event;
	}
}
