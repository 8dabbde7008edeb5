/*
 * Registers a Metrics graph with an "Accepted" and a "Denied" plotter. The plotters report the two
 * static counters below. Each plotter reads its counter when it is called, so later changes to the
 * counters show up without registering the graph again.
 */
package minecraft.jack9515.iwannabemod.util;

import java.io.IOException;

import minecraft.jack9515.iwannabemod.mcstats.Metrics;

import org.bukkit.plugin.java.JavaPlugin;

public class IWBMMetrics {
    /**
     * These are shared counters read by the plotters. Nothing in this class changes them.
     */
    public static int accepted = 0;
    public static int denied = 0;

    public IWBMMetrics(JavaPlugin plugin) throws IOException {
        Metrics metrics = new Metrics(plugin);

        Metrics.Graph acceptedApps = metrics.createGraph("Percentage of accepted and denied applications.");

        acceptedApps.addPlotter(new Metrics.Plotter("Accepted") {
            @Override
            public int getValue() {
                return accepted;
            }
        });

        acceptedApps.addPlotter(new Metrics.Plotter("Denied") {
            @Override
            public int getValue() {
                return denied;
            }
        });

        // Enabling comes after both plotters are added to the graph.
        metrics.enable();
    }
}
