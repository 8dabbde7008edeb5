// Stand-in for MCStats' Metrics: the statistics service is gone, so each report is a log line per graph.
package minecraft.jack9515.iwannabemod.mcstats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	private final JavaPlugin plugin;
	private final List<Graph> graphs = new ArrayList<Graph>();

	/**
	 * Reads no settings and never throws here; MCStats' constructor loads its opt-out config file
	 * and can throw IOException.
	 */
	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public Graph createGraph(String name){
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	//Report now, then every 15 minutes.
	public void enable(){
		TimerTask report = new TimerTask() {
			@Override
			public void run() {
				for (Graph graph : graphs){
					StringBuilder line = new StringBuilder("Metrics: " + graph.name);
					for (Plotter plotter : graph.plotters){
						line.append(" ").append(plotter.name).append(": ").append(plotter.getValue()).append(";");
					}
					plugin.getLogger().info(line.toString());
				}
			}
		};
		report.run();
		new Timer(true).schedule(report, 15 * 60 * 1000, 15 * 60 * 1000);
	}

	public static class Graph {
		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String name){
			this.name = name;
		}

		public void addPlotter(Plotter plotter){
			plotters.add(plotter);
		}
	}

	public static abstract class Plotter {
		private final String name;

		public Plotter(String name){
			this.name = name;
		}

		public abstract int getValue();
	}
}
