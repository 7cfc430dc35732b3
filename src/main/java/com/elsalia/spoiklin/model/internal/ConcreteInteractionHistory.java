/*
 * Keeps a list of interaction states with an index to the current one. Adding after stepping back
 * first drops the later states. Stepping past either end returns the primary model's current state
 * from the shared registry and leaves the index unchanged.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.InteractionHistory;
import com.elsalia.spoiklin.model.InteractionState;
import com.elsalia.spoiklin.model.PrimaryMutableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Concrete implementation of 'InteractionHistory' that handles undo/redo.
 */
class ConcreteInteractionHistory implements InteractionHistory {
	private final Map<Class<?>, Object> typeToInstance;
	private final List<InteractionState> history = new ArrayList<InteractionState>();
	private int currentStateIndex = 0;

	public ConcreteInteractionHistory(Map<Class<?>, Object> typeToInstance) {
		this.typeToInstance = typeToInstance;
	}

	public void clear() {
		history.clear();
		currentStateIndex = 0;
	}

	public void add(InteractionState state) {
		// Example: history [s0, s1, s2] at index 0 after two steps back; adding s3 leaves [s0, s3]
		// at index 1.
		if (currentStateIndex < history.size() - 1)
			removeLaterEvents();
		history.add(state);
		currentStateIndex = history.size() - 1;
	}

	private void removeLaterEvents() {
		List<InteractionState> current = new ArrayList<InteractionState>(history.subList(0, currentStateIndex + 1));
		history.retainAll(current);
	}

	public InteractionState getPreviousInteractionState() {
		// At the first state there is nothing earlier, so the model's own state is returned and
		// the index stays 0.
		if (currentStateIndex == 0)
			return PrimaryMutableModel.class.cast(
					typeToInstance.get(PrimaryMutableModel.class)).getInteractionState();
		currentStateIndex--;
		return history.get(currentStateIndex);
	}

	/**
	 * At the end of the history, or while it is empty, the model's current state is returned and
	 * the index stays put.
	 */
	public InteractionState getNextInteractionState() {
		if (currentStateIndex >= history.size() - 1)
			return PrimaryMutableModel.class.cast(
					typeToInstance.get(PrimaryMutableModel.class)).getInteractionState();
		currentStateIndex++;
		return history.get(currentStateIndex);
	}

	public boolean hasNextState() {
		return !history.isEmpty();
	}
}
