/*
 * Retrofit call-adapter factory for service methods whose declared return type is ServiceCall.
 * Other return types get null, which makes Retrofit try the next registered factory. For a
 * matching type, the generic argument becomes the response body type. Each raw Call is then
 * wrapped in ServiceCallImpl together with Retrofit's callback executor.
 */
package call.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class ExecutableCallAdapterFactory extends CallAdapter.Factory {
	
	@Override
	public CallAdapter<? ,?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
		if (getRawType(returnType) != ServiceCall.class) { return null; }
		
		// A raw ServiceCall carries no body type to pass to Retrofit, so it is rejected at service
		// creation time.
		if (!(returnType instanceof ParameterizedType)) {
			throw new IllegalStateException("MyCall must have generic type (e.g., MyCall<ResponseBody>)");
		}
		
		// Uses the upper bound, so a return type of ServiceCall<? extends Foo> yields Foo as the
		// body type.
		Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
		Executor executor = retrofit.callbackExecutor();
		
		return new ServiceCallAdapter<>(responseType, executor);
	}
	
	
	public static final class ServiceCallAdapter<R> implements CallAdapter<R, ServiceCall<R>> {
		
		public final Type responseType;
		public final Executor callbackExecutor;
		
		public ServiceCallAdapter(Type responseType, Executor callbackExecutor) {
			this.responseType = responseType;
			this.callbackExecutor = callbackExecutor;
		}
		
		@Override
		public Type responseType() {
			return responseType;
		}
		
		@Override
		public ServiceCall<R> adapt(Call<R> call) {
			return new ServiceCallImpl<>(call, callbackExecutor);
		}
	}
	
}
