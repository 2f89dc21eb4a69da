/*
 * Pairs a Retrofit Call with an executor; clone clones only the delegate, because a Retrofit Call
 * can be executed only once.
 */
package call.adapter;

import java.util.concurrent.Executor;

import retrofit2.Call;

public class ServiceCallImpl<T> implements ServiceCall<T> {
	
	public final Call<T> delegate;
	public final Executor executor;
	
	public ServiceCallImpl(Call<T> delegate, Executor executor) {
		this.delegate = delegate;
		this.executor = executor;
	}
	
	@Override
	public ServiceCall<T> clone() {
		return new ServiceCallImpl<>(delegate.clone(), executor);
	}
}
