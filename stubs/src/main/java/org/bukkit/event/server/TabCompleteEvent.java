/*
 * Stand-in for Bukkit's TabCompleteEvent.
 */
package org.bukkit.event.server;

import java.util.List;

import org.bukkit.command.CommandSender;

public class TabCompleteEvent
{
    private final CommandSender sender;
    private final String buffer;
    private List<String> completions;
    private boolean cancelled;

    public TabCompleteEvent( CommandSender sender, String buffer, List<String> completions )
    {
        this.sender = sender;
        this.buffer = buffer;
        this.completions = completions;
    }

    public CommandSender getSender()
    {
        return sender;
    }

    public String getBuffer()
    {
        return buffer;
    }

    public List<String> getCompletions()
    {
        return completions;
    }

    public void setCompletions( List<String> completions )
    {
        // A null list is accepted here, whereas Bukkit's setCompletions rejects null.
        this.completions = completions;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled( boolean cancel )
    {
        cancelled = cancel;
    }
}
