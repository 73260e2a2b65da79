/*
 * Combines up to two suggest subcommands into one SearchResult. setupCommand always adds a local
 * search with 0 as the second argument to addCommand. For a restaurant search with a non-empty
 * query while not in offline mode, it also adds a worldwide search with 1000 as that argument.
 * Each progress report from a subcommand is copied into the result by collectData and then passed
 * to the listener with this command as its source.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import restaurant.guru.loader.SuggestsLoader;
import restaurant.guru.util.OfflineMode;

public class CommandGetSuggestsWorldwide extends MultiTaskCommand {

	private SuggestsLoader.SearchResult data = new SuggestsLoader.SearchResult();

	public CommandGetSuggestsWorldwide(ICommand listener) {
		super(listener, true);
	}

	public void setupCommand(CommandGetSuggests.SEARCH_MODE placeType, SearchRequest request) {
		addCommand(new CommandGetSuggests(this, placeType, request, false), 0);
		switch (placeType) {
			case RESTAURANTS:
				// A PLACES search never gets the worldwide subcommand, matching
				// CommandGetSuggests, which forces worldwide off outside RESTAURANTS.
				if (!OfflineMode.isInOfflineMode() && !TextUtils.isEmpty(request.getQuery())) {
					addCommand(new CommandGetSuggests(this, placeType, request, true), 1000);
				}
				break;
		}
	}

	public SuggestsLoader.SearchResult getResult() {
		return data;
	}

	@Override
	public boolean onCommandProgress(Command command, int percent) {
		if (command instanceof CommandGetSuggests) {
			collectData((CommandGetSuggests) command);
			if (listener != null) return listener.onCommandProgress(this, percent);
		}
		// Progress from any command other than a CommandGetSuggests is not forwarded.
		return false;
	}

	@Override
	public boolean onCommandError(Command command, ProtocolError error) {
		// Only a failure of the local search is reported to the listener and stops the remaining
		// subcommands. A failed worldwide search goes only to the base class handler.
		if (command instanceof CommandGetSuggests && !((CommandGetSuggests)command).isWorldwide() &&
				listener != null) {
			listener.onCommandError(this, error);
			breakExecution();
		}
		return super.onCommandError(command, error);
	}

	private void collectData(CommandGetSuggests command) {
		if (command.isWorldwide()) {
			// World suggestions are replaced each time, while the local lists below are appended
			// to and dishesCount is overwritten.
			data.worldSuggests.clear();
			data.worldSuggests.addAll(command.getWorldSuggest());
		} else {
			data.dishes.addAll(command.getDishes());
			data.dishesCount = command.getDishesCount();
			data.features.addAll(command.getFeatures());
			data.restaurants.addAll(command.getRestaurants());
			data.cities.addAll(command.getCities());
			data.places.addAll(command.getPlaces());
			data.lists.addAll(command.getLists());
		}
	}
}
