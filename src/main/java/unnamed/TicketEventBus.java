package unnamed;

import com.zalrenex.maas360.android.webservices.annotations.SubscribeForTicketEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for managing the publish and subscribe functionality for ticket
 * updates. Supports publishing events to multiple subscribers.
 */
public class TicketEventBus {

    /**
     * Single instance for this class
     */
    public static TicketEventBus instance;

    /**
     * LinkedHashMap to prevent the list from growing allowing the maximum of 
     * 1000 tickets to be subscribed to.
     */
    public LinkedHashMap<RequestTicket, ArrayList<Subscription>> subscriptionsByKey =
            new LinkedHashMap<RequestTicket, ArrayList<Subscription>>() {

                // Entries stay in insertion order. Adding the 1001st ticket drops the oldest one,
                // and its subscribers are never notified.
                private static final long serialVersionUID = -7154711778193322481L;

                @Override
                public boolean removeEldestEntry(Map.Entry<RequestTicket, ArrayList<Subscription>> eldest) {
                    if (size() > 1000) {
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Ticket Result datastore for checking stored results for ticket
     */
    public volatile ResultManager ticketResultDatastore;

    /**
     * This method is used to get the singleton instance for this class
     */
    public static final synchronized TicketEventBus getInstance() {
        if (instance == null) {
            instance = new TicketEventBus();
        }

        return instance;
    }

    /**
     * Picks public methods, inherited ones included, that carry the annotation and take exactly
     * (RequestTicket, ResultStatus). Types are matched by class name.
     */
    public final List<Method> findSubscriberMethods(Object object) {

        Method[] methodsToUse = getSubscriberMethods(object);

        List<Method> subscribeMethods = new ArrayList<Method>();
        for (Method method : methodsToUse) {
            if (method.getAnnotation(SubscribeForTicketEvents.class) != null) {
                Class[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == 2
                        && RequestTicket.class.getName().equals(
                                parameterTypes[0].getName())
                        && ResultStatus.class.getName().equals(
                                parameterTypes[1].getName())) {
                    subscribeMethods.add(method);
                }
            }
        }
        return subscribeMethods;
    }

    /**
     * This method is used to notify the subscribers for a particular result
     */
    public synchronized void notifySubscribers(RequestTicket ticket, ResultStatus result) {

        // A FINISHED status removes the ticket after delivery; any other status keeps it
        // registered.
        ArrayList<Subscription> subscribers = subscriptionsByKey.get(ticket);
        
        // No subscribers, invoke unregister if status is FINISHED
        if (subscribers == null || subscribers.isEmpty()) {
            if(result == ResultStatus.FINISHED)
              unregister(ticket);
            return;
        }

        // Subscribers available
        for (Subscription subscriber : subscribers) {
            for (Method subscriberMethod : subscriber.methods) {
                try {
                    // Any failure is rethrown unchecked. That stops delivery to the remaining
                    // subscribers and skips the FINISHED unregister.
                    subscriberMethod.invoke(subscriber.subscriber, ticket, result);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // unregister as all subscribers were notified
        if(result == ResultStatus.FINISHED)
            unregister(ticket);
    }

    /**
     * This method is used to register for the ticket and its events
     */
    public synchronized void register(RequestTicket key, Object object) {

        List<Method> methods = findSubscriberMethods(object);

        // An object with no matching method cannot be registered.
        if (methods.isEmpty()) {
            throw new IllegalArgumentException(
                    "Provider a subscriber method in the object being registered");
        }
        ArrayList<Subscription> subscriberList = subscriptionsByKey.get(key);

        if (subscriberList == null) {
            subscriberList = new ArrayList<>();
            subscriptionsByKey.put(key, subscriberList);
        }

        Subscription subscription = new Subscription();
        subscription.methods = methods;
        subscription.subscriber = object;

        // Registering the same object again with the same methods is ignored.
        if (!subscriberList.contains(subscription)) {
            subscriberList.add(subscription);
        }

        // Check if result is already available in datastore and notify subscriber
        if(ticketResultDatastore != null) {
            TicketResult result = ticketResultDatastore.getResult(key);
            if (result != null) {
                notifySubscribers(key, ResultStatus.EXISTING_RESULT);
            }
        }
    }

    /**
     * This method is used to unregister for the ticket event
     */
    public synchronized void unregister(RequestTicket key) {

        subscriptionsByKey.remove(key);
    }

    /**
     * This method is used to fetch a list of all subscribers methods.
     */
    public final Method[] getSubscriberMethods(Object object) {
        return object.getClass().getMethods();
    }

    /**
     * This method is used to set the ticket result datastore
     */
    public void setTicketResultDatastore(ResultManager ticketResultDatastore) {
        this.ticketResultDatastore = ticketResultDatastore;
    }

    /**
     * Equality uses both the subscriber and its method list, which is what lets register detect
     * duplicates.
     */
    public static class Subscription {
        public Object subscriber;
        public List<Method> methods;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Subscription other = (Subscription) obj;
            if (methods == null) {
                if (other.methods != null) return false;
            } else if (!methods.equals(other.methods)) return false;
            if (subscriber == null) {
                if (other.subscriber != null) return false;
            } else if (!subscriber.equals(other.subscriber)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((methods == null) ? 0 : methods.hashCode());
            result = prime * result + ((subscriber == null) ? 0 : subscriber.hashCode());
            return result;
        }
    }
}
