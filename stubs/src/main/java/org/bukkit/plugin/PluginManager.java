/*
 * Stand-in for Bukkit's PluginManager: the plug-ins by name and the event handlers, called by priority.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager
{
    private record Handler( Listener listener, Method method, EventPriority priority )
    {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin( Plugin plugin )
    {
        plugins.put( plugin.getName(), plugin );
    }

    public Plugin getPlugin( String name )
    {
        return plugins.get( name );
    }

    public void registerEvents( Listener listener, Plugin plugin )
    {
        // Public methods only; Bukkit also registers the class's non-public handler methods.
        for( Method method : listener.getClass().getMethods() )
        {
            EventHandler handler = method.getAnnotation( EventHandler.class );
            if( handler != null ) handlers.add( new Handler( listener, method, handler.priority() ) );
        }
        handlers.sort( Comparator.comparing( Handler::priority ) );
    }

    public void callEvent( Object event ) throws InvocationTargetException, IllegalAccessException
    {
        // Handler exceptions propagate here; Bukkit logs each one and calls the remaining
        // handlers.
        for( Handler handler : handlers )
            if( handler.method().getParameterTypes()[0].isInstance( event ) )
                handler.method().invoke( handler.listener(), event );
    }
}
