/*
 * Headless retained fragment that syncs clients, services, products and, in pet apps, pets through
 * paged server requests at offsets stepping by 1000, passing the loaded data to DataAccess and
 * reporting progress through the host's SyncView. onCreate reads the stored sync dates, queues one
 * first-page task per type and starts only the client one. First-page results queue the extra
 * pages for their type, and the client's result also starts the other first pages. Each task's
 * onResult dispatches its response to a router from getCallback. Its handleSuccess counts
 * completions, starts batches of queued tasks and calls finishSync when nothing remains, while
 * handleOther ends the run through onSyncComplete.
 */
package app.tasks;

import io.realm.Realm;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.client.load.ClientSimpleLoader;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import c.g.u.a.pets.PetRequests;
import app.product.ProductRequests;
import c.g.u.a.servicelist.ServiceCommands;
import app.ui.actions.ActionRouter;
import app.ui.base.MainActivity2;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.ListItemBase;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.clients.commands.GetClientListCommand;
import com.dsi.v2.ui.pets.commands.GetPetListCommand;
import com.dsi.v2.ui.products.commands.GetProductsListCommand;
import com.dsi.v2.ui.services.commands.GetServiceListCommand;


import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A headless fragment whose responsibility is to asynchronously (re)sync all of the data that is required by the app. 
 * 
 */
public class DataSyncFragment extends Fragment implements CallbackHost {
		
	/**
	 * Bound in onAttach by casting the context, so the host activity must both extend
	 * MainActivity2 and implement SyncView, or the cast throws ClassCastException; every use also
	 * checks isAdded.
	 */
	public SyncView view;
	
	public MainActivity2 hostActivity;
	/**
	 * Task queue in start order: the first pages built by initTasks, then page tasks appended by
	 * the load...Pages methods as first-page results arrive.
	 */
	public ArrayList<CommandTask> tasks;
	/**
	 * Index of the next task not yet started; every executeOnExecutor call is followed by an
	 * increment.
	 */
	public int taskIndex;
	public int pageCount;
	/**
	 * Successes counted by handleSuccess; initTasks starts it at 1 when no pet task is queued, so
	 * the trigger value 4 comes after three successes instead of four.
	 */
	public int doneCount;
	/**
	 * Queued tasks whose response has not been handled yet. Reaching 0 in handleSuccess finishes
	 * the sync.
	 */
	public int remainingTasks;
	/**
	 * Object type of the last dispatched response (1 client, 2 service, 3 product, 4 pet), set by
	 * each onResult right before dispatch; handleOther reads it to label its log message.
	 */
	public int currentType;
	public DsiDateTime clientSyncTime;
	public DsiDateTime serviceSyncTime;
	public DsiDateTime productSyncTime;
	public DsiDateTime petSyncTime;
	/**
	 * Date record for object type 5; when it is null the run counts as a full sync in both
	 * finishSync and onSyncComplete.
	 */
	public DsiDateTime lastSyncTime;
	/**
	 * Successes since the last batch start; its initial value of 2 lets the first pending success
	 * start a batch at once.
	 */
	public int retries = 2;
	public Realm database;
	/**
	 * Set once doneCount reaches 4; until then handleSuccess only counts and starts no batches.
	 */
	public boolean pendingSync;
	
	
	public static DataSyncFragment newInstance() {
		DataSyncFragment fragment = new DataSyncFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		hostActivity = (MainActivity2) context;
		view = (SyncView) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the queue, counters and running tasks across activity
		// recreation; onAttach then rebinds view and hostActivity to the new activity.
		setRetainInstance(true);
		initTasks();
		startFirstTask();
		database = getDatabase();
	}
		
	@Override
	public void onDetach() {
		super.onDetach();
		hostActivity = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (database != null && !database.isClosed()) {
			database.close();
		}
	}
	
	/**
	 * Cancel the current tasks and reset necessary values.
	 */
	public void cancelTasks() {
		
		// Clearing the list also drops page tasks not yet started, so a later startNextBatch finds
		// nothing to run.
		if (AppUtils.isEmptyArrayList(tasks) == false) {
			for (CommandTask task : tasks) {
				task.cancel(true);
			}
			tasks.clear();
		}
		
		remainingTasks = 0;
		
		if (view != null && isAdded()) {
			view.hideLoading();
		}
		
	}
		
	
	/**
	 * Queue tasks for loading Clients with pages of up to 1000 clients each.
	 * @param size The total number of clients to load. 
	 */ 
	public void loadClientPages(int size) {
		
		if (view != null && isAdded())
			view.showLoading();
		
		// Extra pages exist only above 1000 items. For size 2500, pageCount is 2 and the tasks use
		// offsets 1000 and 2000; for 1000 or less nothing is queued.
		if (size > 1000) {
			pageCount = size / 1000;			
			
			for (int i = 1; i < pageCount + 1; i++)				
				tasks.add(new ClientListTask(this, new GetClientListCommand(i * 1000, clientSyncTime)));
			
			// Counts the new pages as outstanding so handleSuccess waits for them before
			// finishSync.
			remainingTasks += pageCount;
		}
		
		// Runs from the client first-page result with taskIndex at 1. It starts the service and
		// product first pages, the pet one in pet apps, then one more queued task if any. Non-pet
		// with 2500 clients: the queue is C0, S0, P0, C1000, C2000; this starts S0, P0 and C1000,
		// leaving taskIndex at 4.
		tasks.get(taskIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		taskIndex += 1;
		
		tasks.get(taskIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		taskIndex += 1;
		
		if (AppUtils.isPetApp()) {
			tasks.get(taskIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			taskIndex += 1;
		}
		
		if (tasks.size() > taskIndex) {
			tasks.get(taskIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			taskIndex += 1;
		}
				
	}

	/**
	 * Queue tasks for loading Pets with pages of up to 1000 pets each.
	 * @param size - The total number of pets to load. 
	 */
	public void loadPetPages(int size) {
		
		if (view != null && isAdded())
			view.showPetsLoading();
		
		// Pet pages are only queued here and wait for startNextBatch from handleSuccess. Example:
		// 1500 pets queue one task at offset 1000.
		if (size > 1000) {
			int pages = size / 1000;			
			
			for (int i = 1; i < pages + 1; i++)				
				tasks.add(new PetListTask(this, new GetPetListCommand(i * 1000, petSyncTime)));
			
			remainingTasks += pages;
		}
		
	}

	/**
	 * Queue tasks for loading Products with pages of up to 1000 products each.
	 * @param size - The total number of products to load. 
	 */
	public void loadProductPages(int size) {
		
		if (view != null && isAdded())
			view.showProductsLoading();
		
		// Same paging as loadPetPages: 4200 products give 4 pages at offsets 1000 to 4000, and
		// remainingTasks grows by 4.
		if (size > 1000) {
			int pages = size / 1000;			
			
			for (int i = 1; i < pages + 1; i++)				
				tasks.add(new ProductListTask(this, new GetProductsListCommand(i * 1000, productSyncTime)));
			
			remainingTasks += pages;
		}
		
	}

	/**
	 * Queue tasks for loading Services with pages of up to 1000 services each.
	 * @param size - The total number of services to load. 
	 */
	public void loadServicePages(int size) {
		
		if (view != null && isAdded())
			view.showServicesLoading();
		
		if (size > 1000) {
			int pages = size / 1000;			
			
			for (int i = 1; i < pages + 1; i++)				
				tasks.add(new ServiceListTask(this, new GetServiceListCommand(i * 1000, serviceSyncTime)));
			
			remainingTasks += pages;
		}
		
	}
	
	/**
	 * Return the current database instance. If it is missing or closed, initialize the database.
	 * @return The database instance that was fetched. 
	 */
	public Realm getDatabase() {
		
		// Reuses the field and opens a new instance only when it is missing or closed.
		if (database == null || database.isClosed()) {
			Realm.init(getActivity());
			database = Realm.getDefaultInstance();
		}
		
		return database;
		
	}

	/**
	 * Initialize the task queue and then queue all of the initial tasks.
	 */
	public void initTasks() {
		
		tasks = new ArrayList<CommandTask>();		
		// Object types 1 to 4 match the currentType values the client, service, product and pet
		// tasks set in onResult; type 5 holds the overall last sync date.
		clientSyncTime = DataAccess.getDateByObjectType(1, getDatabase());
		serviceSyncTime = DataAccess.getDateByObjectType(2, getDatabase());
		productSyncTime = DataAccess.getDateByObjectType(3, getDatabase());
		petSyncTime = DataAccess.getDateByObjectType(4, getDatabase());
		lastSyncTime = DataAccess.getDateByObjectType(5, getDatabase());
		
		tasks.add(new ClientListTask(this, new GetClientListCommand(0, clientSyncTime)));
		tasks.add(new ServiceListTask(this, new GetServiceListCommand(0, serviceSyncTime)));
		tasks.add(new ProductListTask(this, new GetProductsListCommand(0, productSyncTime)));
		
		if (AppUtils.isPetApp()) {
			tasks.add(new PetListTask(this, new GetPetListCommand(0, petSyncTime)));
		}
		else {
			doneCount = 1;
		}
		
		remainingTasks = tasks.size();
				
	}

	/**
	 * Start the first task in the task queue.
	 */
	public void startFirstTask() {
		// Only the client first page starts here; its result starts the other first pages in
		// loadClientPages.
		tasks.get(taskIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		taskIndex += 1;		
	}

	/**
	 * Start the next batch of three queued tasks. 
	 * If fewer are left, start the remaining ones up to the second to last, or the last one when it is the only one left.
	 */
	public void startNextBatch() {
		
		// Three start only when (size - 1) - taskIndex is at least 3. With 7 tasks and taskIndex
		// 3, tasks 3 to 5 start. With 6 tasks and taskIndex 3, tasks 3 and 4 start and taskIndex
		// stops at 5. With 5 tasks and taskIndex 4, task 4 starts alone.
		if ((tasks.size() - 1) - taskIndex >= 3) {			
			for (int i = 0; i < 3; i++) {
				tasks.get(taskIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				taskIndex += 1;
			}			
		}
		else if (taskIndex < tasks.size()) {
			do {
				tasks.get(taskIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} while (++taskIndex < tasks.size() - 1);
		}		
	}

	/**
	 * Clear the failed sync time, store the full sync date after a full sync,
	 * notify the {@link #view} that syncing is done, and reset the failure counters.
	 */
	public void finishSync() {
		
		AppPreferences.setFailedSyncDateTime(null);
		boolean isFullSync = lastSyncTime == null;
		
		if (isFullSync) {
			// After a full sync, the latest date from DataAccess goes to DataAccess.deleteObject
			// as a ListItemBase of type 5, the type initTasks reads into lastSyncTime; nothing is
			// passed when no date is found.
			DsiDateTime syncTime = DataAccess.getLatestDateForObjectType(getDatabase());		
			if (syncTime != null) {
				DataAccess.deleteObject(new ListItemBase(5, syncTime), getDatabase());
				setSyncTimeBack();
			}
		}
		
		if (view != null && isAdded()) {
			view.showSyncDone();
		}
		
		// Reset the failed full sync counters.
		if (isFullSync) {
			AppPreferences.setLastFailedFullSyncDateTime(null);
			AppPreferences.setSyncUniqueDaysFailed(0);
		}
		
	}

	/**
	 * Store a date four days back as the last database compact date time.	
	 */
	public void setSyncTimeBack() {
		DsiDateTime syncTime = new DsiDateTime();
		syncTime.addDays(-4);
		AppPreferences.setLastDatabaseCompactDateTime(syncTime);		
	}

	/**
	 * Called after the failure of a sync task. Records the failure and, for a full sync, 
	 * counts the distinct days on which it failed and disables syncing.
	 */
	public void onSyncComplete() {
	
		// Called from handleOther for any response not handled as a success.
		boolean isFullSync = lastSyncTime == null;
		
		if (isFullSync) {
			DataAccess.deleteAllDateRecords(getDatabase());
		}
		
		AppPreferences.setFailedSyncDateTime(new DsiDateTime());
		cancelTasks();
		
		if (view != null && isAdded())
			view.hideLoading();
		
		if (isFullSync) {
			
			// Counts distinct failure days: the first failure sets 1, a failure on a different day
			// than the stored one adds 1, and the same day adds nothing; reaching 5 resets both
			// values to 0 and null.
			if (AppPreferences.getLastFailedFullSyncDateTime() == null) {
				
				AppPreferences.setSyncUniqueDaysFailed(1);
				AppPreferences.setLastFailedFullSyncDateTime(new DsiDateTime());
				
			} else {
				
				if (new DsiDateTime().isSameDay(AppPreferences.getLastFailedFullSyncDateTime()) == false) {
					
					AppPreferences.setSyncUniqueDaysFailed(AppPreferences.getSyncUniqueDaysFailed() + 1);
					AppPreferences.setLastFailedFullSyncDateTime(new DsiDateTime());	
					
					if (AppPreferences.getSyncUniqueDaysFailed() > 4) {	
						
						AppPreferences.setLastFailedFullSyncDateTime(null);
						AppPreferences.setSyncUniqueDaysFailed(0);
						try {
							throw new Exception("Syncing Automatically Turned Off");
						} catch (Exception e) {
						}
												
					}
					
				}	
				
			}
			
			// Reached for every failed full sync, whatever the day count; handleSuccess turns
			// syncing back on when doneCount reaches 4.
			if (hostActivity != null) {
				AppPreferences.setSyncingDisabled(hostActivity, true);
			} else {
				AppPreferences.setSyncingDisabled(AppApplication.getInstance(), true);
			}
			
		}		
		
	}
	
	@Override
	public ActionRouter getCallback() {
		// Each call builds a new router bound to this fragment; the task classes fetch one per
		// response.
		return new ActionRouter(this) {
			
			@Override
			public void handleOther(ApiResponse result) {

				try {

					String supposedObj = "";
					if (currentType == 1)
						supposedObj = "Client";
					else if (currentType == 3)
						supposedObj = "Product";			
					else if (currentType == 2)
						supposedObj = "Service";
					else
						supposedObj = "Pet";

					// Each exception thrown in these checks is caught below and only printed, so
					// onSyncComplete runs for every response handled here.
					if (result.getBody() == null || (result.getBody().length() == 0 && result.getError().getCode() != ApiError.SESSION_EXPIRED)) {
						throw new Exception(supposedObj + " Empty Response String");
					}

					if (result.getError() != null && result.getError().getCode() != ApiError.PROCESSING_ERROR) {

						if (result.getError().getCode() == ApiError.SESSION_EXPIRED) {
							throw new Exception(supposedObj + " Timeout Error");
						}

					}
					else {
						throw new Exception(supposedObj + " Parsing Error with Raw Result: " + result.getBody());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				onSyncComplete();

			}
			
			@Override
			public void handleSuccess(ApiResponse result) {				
								
				// Index 0 holds the list a task loaded, such as the clients in ClientListTask, and
				// is passed to DataAccess.deleteObjects when present.
				if (AppUtils.isEmptyArrayList(result.getResults()) == false) {
					DataAccess.deleteObjects((ArrayList) result.getResults().get(0), getDatabase());				
				}
				
				doneCount++;		
				remainingTasks--;
				
				// Exact equality fires once per run, on the fourth counted success in a pet app or
				// the third otherwise, and syncing is re-enabled then.
				if (doneCount == 4) {
					pendingSync = true;

					if (hostActivity != null) {
						AppPreferences.setSyncingDisabled(hostActivity, false);
					} else {
						AppPreferences.setSyncingDisabled(AppApplication.getInstance(), false);
					}

                }
								
				// With nothing outstanding the sync finishes; otherwise a batch starts when
				// retries is 2 or fewer than 3 tasks remain. After a batch resets retries to 0,
				// two successes raise it to 2 and the third starts the next batch.
				if (pendingSync) {
					
					if (remainingTasks == 0) {
						
						finishSync();
						
					} else if (retries == 2 || remainingTasks < 3) {
						
						startNextBatch();
						retries = 0;
						
					} else {
						// Wait for more of the current batch to finish before starting the next one.
						retries++;
					}
					
				}
				
			}
			
		};
	}

	/**
	 * Interface to be implemented by Activities that use this {@link Fragment} to show sync loading progress.
	 *
	 */
	public interface SyncView {
		public void showSyncDone();
		public void showLoading();
		public void hideLoading();
		public void showProductsLoading();
		public void showServicesLoading();
		public void showPetsLoading();
	}	
		
	/**
	 * Inner class, so onResult works on the enclosing fragment's fields and database; the callback
	 * passed in is the fragment itself.
	 */
	public class ClientListTask extends LoginRetryCommandTask {
		
		public CallbackHost callback;
		public GetClientListCommand command;
		
		public ClientListTask(CallbackHost callback, GetClientListCommand command) {
			super(callback);
			this.callback = callback;
			this.command = command;
		}
		
		@Override
		public ApiResponse execute2() throws Exception {
			
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setPath("get_client_search_list");
			requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
			requestBuilder.putString("search_value", command.getSearchText());
			requestBuilder.putString("exclude_inactive", String.valueOf(command.isActiveOnly() == false));
			requestBuilder.putInt("max_results", 1000);
			requestBuilder.putInt("starting_index", command.getMaxResults());
			
			if (command.getDate() != null)
				requestBuilder.putDateTime("client_last_sync_date_time", command.getDate());
			
			ApiResponse response = ApiConfig.execute(requestBuilder);
			
			if (response.isFailed() == false) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				ClientSimpleLoader loader = new ClientSimpleLoader();
				xmlReader.setContentHandler(loader);
				xmlReader.parse(new InputSource(new StringReader(response.getBody())));
				
				if (command.getMaxResults() == 0)
					AppState.setClients(loader.getClients());
				
				// Result order is relied on: handleSuccess reads the clients at index 0, and
				// onResult reads the paging item at index 1 and the deleted ids at index 2.
				response.addResult(loader.getClients());
				response.addResult(loader.getPaging());
				response.addResult(loader.getDeletedClientIds());
			}
		
			return response;
			
		}

		@Override
		public void onResult(ApiResponse response) {
		
			// A cancelled task dispatches nothing, so after cancelTasks no further callbacks
			// arrive from it.
			if (isCancelled() == false) {

				if (response.isFailed() == false) {
					
					if (response.getResults().size() > 1) {
					
						ListItemBase itemBase = (ListItemBase) response.getResult(1);
						
						// The paging item's position is taken as the total client count; its title
						// is stamped with the current time before it goes to
						// DataAccess.deleteObject.
						if (itemBase != null) {
							itemBase.setTitle(new DsiDateTime().toIsoString());
							DataAccess.deleteObject(itemBase, getDatabase());
							if (command.getMaxResults() == 0)
								loadClientPages(itemBase.getPosition());
						}
						
					}
					
					if (response.getResults().size() > 2) {

						ArrayList clientIds = (ArrayList) response.getResults().get(2);

						if (AppUtils.isEmptyArrayList(clientIds) == false) {

							DataAccess.deleteClientsByIds(clientIds, getDatabase());

						}

					}

				}
																
				ActionRouter actionRouter = callback.getCallback();
				currentType = 1;
				actionRouter.dispatch(response);

			}
						
		}
		
	}
	
	public class ServiceListTask extends LoginRetryCommandTask {
		
		public CallbackHost callback;
		public GetServiceListCommand command;
		
		public ServiceListTask(CallbackHost callback, GetServiceListCommand command) {
			super(callback);
			this.callback = callback;
			this.command = command;
		}
		
		@Override
		public ApiResponse execute2() throws Exception {
					
			// ServiceCommands builds and parses the request; onResult reads indices 1 and 2 the
			// same way as the client task.
			return ServiceCommands.getServiceSearchList(command, 1000, null);
			
		}

		@Override
		public void onResult(ApiResponse response) {
		
			if (isCancelled() == false) {

				if (response.isFailed() == false) {
					
					if (response.getResults().size() > 1) {
						
						ListItemBase itemBase = (ListItemBase) response.getResult(1);
						
						if (itemBase != null) {
							itemBase.setTitle(new DsiDateTime().toIsoString());
							DataAccess.deleteObject(itemBase, getDatabase());
							if (command.getPageSize() == 0)
								loadServicePages(itemBase.getPosition());
						}						
						
					}
					
					if (response.getResults().size() > 2) {

						ArrayList serviceIds = (ArrayList) response.getResults().get(2);

						if (AppUtils.isEmptyArrayList(serviceIds) == false) {

							DataAccess.deleteServicesByIds(serviceIds, getDatabase());

						}

					}
										
				}
										
				ActionRouter actionRouter = callback.getCallback();	
				currentType = 2;			
				actionRouter.dispatch(response);

			}
												
		}
		
	}
	
	public class ProductListTask extends LoginRetryCommandTask {
		
		public CallbackHost callback;
		public GetProductsListCommand command;
		
		public ProductListTask(CallbackHost callback, GetProductsListCommand command) {
			super(callback);
			this.callback = callback;
			this.command = command;
		}
		
		@Override
		public ApiResponse execute2() throws Exception {
			return ProductRequests.searchProducts(command, 1000, null);
		}

		@Override
		public void onResult(ApiResponse response) {
		
			if (isCancelled() == false) {

				if (response.isFailed() == false) {
					
					if (response.getResults().size() > 1) {
					
						ListItemBase itemBase = (ListItemBase) response.getResult(1);
						
						if (itemBase != null) {
							itemBase.setTitle(new DsiDateTime().toIsoString());
							DataAccess.deleteObject(itemBase, getDatabase());
							// Here getOffset() equal to 0 marks the first page and queues the
							// remaining product pages.
							if (command.getOffset() == 0)
								loadProductPages(itemBase.getPosition());
						}						
						
					}
					
					if (response.getResults().size() > 2) {

						ArrayList productIds = (ArrayList) response.getResults().get(2);

						if (AppUtils.isEmptyArrayList(productIds) == false) {

							DataAccess.deleteProductsByIds(productIds, getDatabase());

						}

					}

                }
				
				ActionRouter actionRouter = callback.getCallback();
				currentType = 3;
				actionRouter.dispatch(response);

			}	
						
		}
		
	}
	
	public class PetListTask extends LoginRetryCommandTask {
		
		public CallbackHost callback;
		public GetPetListCommand command;
		
		public PetListTask(CallbackHost callback, GetPetListCommand command) {
			super(callback);
			this.callback = callback;
			this.command = command;
		}
		
		@Override
		public ApiResponse execute2() throws Exception {	
			return PetRequests.getPetSearchList(command, 1000, null);
		}
	
		@Override
		public void onResult(ApiResponse response) {
			
			if (isCancelled() == false) {

				if (response.isFailed() == false) {
					
					if (response.getResults().size() > 1) {
					
						ListItemBase itemBase = (ListItemBase) response.getResult(1);
						
						if (itemBase != null) {
							itemBase.setTitle(new DsiDateTime().toIsoString());
							DataAccess.deleteObject(itemBase, getDatabase());
							// Here getTypeId() equal to 0 marks the first page.
							if (command.getTypeId() == 0)
								loadPetPages(itemBase.getPosition());
						}
						
					}
					
					if (response.getResults().size() > 2) {

						ArrayList petIds = (ArrayList) response.getResults().get(2);

						if (AppUtils.isEmptyArrayList(petIds) == false) {

							DataAccess.deletePetsByIds(petIds, getDatabase());

						}

					}

                }

				ActionRouter actionRouter = callback.getCallback();	
				currentType = 4;			
				actionRouter.dispatch(response);

			}	
						
		}
	}
	
}
