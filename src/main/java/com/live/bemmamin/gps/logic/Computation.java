package com.live.bemmamin.gps.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//Dijkstra's algorithm
public class Computation {

    private final Point start;
    private final Point destination;
    private final Set<Point> resolvedPoints = new HashSet<>();
    private final Set<Point> unResolvedPoints = new HashSet<>();
    private final Map<Point, Point> predecessors = new HashMap<>();
    private final Map<Point, Double> distances = new HashMap<>();

    public Computation(Point start, Point destination) {
        this.start = start;
        this.destination = destination;
    }

    /**
     * Returns points from start to destination, or null when the destination is unreachable or
     * equals start, because then it has no predecessor.
     */
    public List<Point> getShortestPath() {
        computeShortestPath();
        List<Point> result = new ArrayList<>();
        Point step = destination;
        // checks for no path
        if (predecessors.get(step) == null) {
            return null;
        }
        result.add(step);
        // The walk ends at start: its distance is 0, so it never gets a predecessor.
        while (predecessors.get(step) != null) {
            step = predecessors.get(step);
            result.add(step);
        }
        Collections.reverse(result);
        return result;
    }

    private void computeShortestPath() {
        //Add the first node to distances and unResolvedNodes ((Source node))
        distances.put(start, 0d);
        unResolvedPoints.add(start);
        // Each pass resolves the closest unresolved point; resolved points are never relaxed
        // again.
        while (!unResolvedPoints.isEmpty()) {
            //Find the node with the smallest distance from unResolvedNode and call it node
            Point node = getMin();
            //Add node to resolved nodes
            resolvedPoints.add(node);
            //Remove node from unResolved nodes
            unResolvedPoints.remove(node);
            //Look if we can find a new shortest path
            findMinDistances(node);
        }
    }

    private void findMinDistances(Point node) {
        List<Point> adjacentNodes = connections(node);
        for (Point target : adjacentNodes) {
            // Unknown distances count as Double.MAX_VALUE, so the first path found always wins. A
            // node at 5 with an edge of 3 lowers a target at 10 to 8.
            if (getShortestDistance(target) > getShortestDistance(node) + node.distance(target)) {
                distances.put(target, getShortestDistance(node) + node.distance(target));
                predecessors.put(target, node);
                unResolvedPoints.add(target);
            }
        }
    }

    /**
     * Only unresolved points from node.getConnections() are returned.
     */
    private List<Point> connections(Point node) {
        List<Point> connections = new ArrayList<>();
        //For every node in connections check if it is resolved
        for (Point target : node.getConnections()) {
            //If false, then add node to connections
            if (!resolvedPoints.contains(target)) {
                connections.add(target);
            }
        }
        return connections;
    }

    //Get the unresolved node with the smallest known distance
    private Point getMin() {
        Point minimum = null;
        for (Point point : unResolvedPoints) {
            //Used to decide the first node (node0)
            if (minimum == null) {
                minimum = point;
            } else {
                //Checks every node with the outcome of node0 (minimum)
                if (getShortestDistance(point) < getShortestDistance(minimum)) {
                    minimum = point;
                }
            }
        }
        return minimum;
    }

    private double getShortestDistance(Point destination) {
        Double distance = distances.get(destination);
        return distance == null ? Double.MAX_VALUE : distance;
    }
}
