// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): the outcome of a codec operation.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Either a success holding a non-null value, or an error holding a message and, optionally, a
 * partial value (the best result that could still be produced).
 */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {

    record Success<R>(R value) implements DataResult<R> {

        @Override
        public Optional<R> result() {
            return Optional.of(value);
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.empty();
        }
    }

    record Error<R>(String message, Optional<R> partialValue) implements DataResult<R> {

        @Override
        public Optional<R> result() {
            return Optional.empty();
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.of(this);
        }
    }

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message.get(), Optional.empty());
    }

    static <R> DataResult<R> error(Supplier<String> message, R partialValue) {
        return new Error<>(message.get(), Optional.of(partialValue));
    }

    Optional<R> result();

    Optional<Error<R>> error();

    default boolean isSuccess() {
        return error().isEmpty();
    }

    default boolean isError() {
        return error().isPresent();
    }

    /** The value on success, otherwise the partial value if there is one. */
    default Optional<R> resultOrPartial() {
        return result().or(() -> error().flatMap(Error::partialValue));
    }

    default Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(error -> onError.accept(error.message()));
        return resultOrPartial();
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        Optional<Error<R>> error = error();
        if (error.isPresent()) {
            throw exception.apply(error.get().message());
        }
        return result().orElseThrow();
    }

    default <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return flatMap(value -> success(function.apply(value)));
    }

    /** Also applied to a partial value; the errors of both steps are then joined. */
    default <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        Optional<R> value = resultOrPartial();
        if (value.isPresent()) {
            return apply2((unused, next) -> next, function.apply(value.get()));
        }
        return new Error<>(error().orElseThrow().message(), Optional.empty());
    }

    default DataResult<R> mapError(UnaryOperator<String> function) {
        return error().<DataResult<R>>map(error -> new Error<>(function.apply(error.message()), error.partialValue()))
                .orElse(this);
    }

    /**
     * Combines two results: the values (or partial values) go through {@code function}, and the
     * error messages are joined with "; ". There is no value unless both sides have one.
     */
    default <R2, S> DataResult<S> apply2(BiFunction<? super R, ? super R2, ? extends S> function,
                                         DataResult<R2> other) {
        Optional<R> first = resultOrPartial();
        Optional<R2> second = other.resultOrPartial();
        Optional<S> value = first.isPresent() && second.isPresent()
                ? Optional.of(function.apply(first.get(), second.get()))
                : Optional.empty();
        Optional<String> message = join(error().map(Error::message), other.error().map(Error::message));
        return message.isEmpty() ? success(value.orElseThrow()) : new Error<>(message.get(), value);
    }

    private static Optional<String> join(Optional<String> first, Optional<String> second) {
        if (first.isEmpty() || second.isEmpty()) {
            return first.or(() -> second);
        }
        return Optional.of(first.get() + "; " + second.get());
    }
}
