// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): the outcome of a codec operation.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Either a success holding a non-null value, or an error holding a message. */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {

    record Success<R>(R value) implements DataResult<R> {
    }

    record Error<R>(String message) implements DataResult<R> {
    }

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message.get());
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> error ? Optional.of(error) : Optional.empty();
    }

    default boolean isError() {
        return error().isPresent();
    }

    /** The value on success; on error nothing, and the message goes to {@code onError}. */
    default Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(error -> onError.accept(error.message()));
        return this instanceof Success<R> success ? Optional.of(success.value()) : Optional.empty();
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Error<R> error) {
            throw exception.apply(error.message());
        }
        return ((Success<R>) this).value();
    }

    default <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return flatMap(value -> success(function.apply(value)));
    }

    default <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        if (this instanceof Error<R> error) {
            return new Error<>(error.message());
        }
        return function.apply(((Success<R>) this).value());
    }

    /**
     * Combines two results: on two successes the values go through {@code function}, otherwise the
     * error messages are joined with "; ".
     */
    default <R2, S> DataResult<S> apply2(BiFunction<? super R, ? super R2, ? extends S> function,
                                         DataResult<R2> other) {
        List<String> errors = new ArrayList<>();
        Optional<R> first = resultOrPartial(errors::add);
        Optional<R2> second = other.resultOrPartial(errors::add);
        return errors.isEmpty()
                ? success(function.apply(first.get(), second.get()))
                : new Error<>(String.join("; ", errors));
    }
}
