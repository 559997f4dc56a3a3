/*
 * Registers factories from data.typeadapters with one shared AnimalAdapter and checks which types
 * Gson hands that adapter for. The exact factory serves only its one class, the dual factories
 * serve both classes given to them, and the supertype factory serves Animal and its subclasses. A
 * read whose result is not an instance of the requested subclass fails with a JsonSyntaxException.
 */
package data.typeadapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.junit.Test;

public class TypeAdapterFactoriesTest {

    static class Animal {
    }

    static final class Cat extends Animal {
    }

    static final class Dog extends Animal {
    }

    /** Writes the class name and reads a Cat or a Dog by that name. */
    static final class AnimalAdapter extends TypeAdapter<Animal> {
        @Override
        public void write(JsonWriter out, Animal value) throws IOException {
            out.value(value.getClass().getSimpleName());
        }

        @Override
        public Animal read(JsonReader in) throws IOException {
            // Any string other than "Cat" gives a Dog, so "Cat" read as Dog.class comes back as a
            // Cat.
            return "Cat".equals(in.nextString()) ? new Cat() : new Dog();
        }
    }

    @Test
    public void exactAndDualFactoriesServeOnlyTheirTypes() {
        TypeAdapter<Animal> adapter = new AnimalAdapter();
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ExactTypeAdapterFactory(Long.class, adapter))
                .registerTypeAdapterFactory(new DualTypeAdapterFactory(int.class, Integer.class, adapter))
                .registerTypeAdapterFactory(
                        new ReversedDualTypeAdapterFactory(double.class, Double.class, adapter))
                .create();
        for (Class<?> type : new Class<?>[] {Long.class, int.class, Integer.class, double.class, Double.class}) {
            // assertSame checks that Gson returned the adapter instance itself, with no wrapper
            // around it.
            assertSame(type.getName(), adapter, gson.getAdapter(type));
        }
        // long.class is a separate Class object from Long.class, so the exact factory skips it;
        // Number is a supertype and Float is an unrelated type.
        for (Class<?> type : new Class<?>[] {long.class, Number.class, Float.class}) {
            assertNotSame(type.getName(), adapter, gson.getAdapter(type));
        }
    }

    @Test
    public void hierarchyFactoryServesSubtypesAndRefusesWrongSubtype() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new SuperTypeAdapterFactory(Animal.class, new AnimalAdapter()))
                .create();
        assertEquals("\"Dog\"", gson.toJson(new Dog()));
        assertTrue(gson.fromJson("\"Cat\"", Animal.class) instanceof Cat);
        assertTrue(gson.fromJson("\"Cat\"", Cat.class) instanceof Cat);
        // Object is not a subtype of Animal, so the factory declines and Gson's reflective adapter
        // writes an empty object.
        assertEquals("{}", gson.toJson(new Object()));
        // The adapter reads a Cat for the requested Dog.class, and the factory rejects it with the
        // expected-versus-actual message checked below.
        try {
            gson.fromJson("\"Cat\"", Dog.class);
            fail();
        } catch (JsonSyntaxException e) {
            assertEquals("Expected a " + Dog.class.getName() + " but was " + Cat.class.getName()
                    + "; at path $", e.getMessage());
        }
    }
}
