package com.amazon.music.skyfire.core.template;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import WeldeRio.v1_0.BindTemplateMethod;
import WeldeRio.v1_0.ClearTemplatesMethod;
import WeldeRio.v1_0.CreateAndBindTemplateMethod;
import WeldeRio.v1_0.CreateTemplateMethod;
import WeldeRio.v1_0.InvalidateTemplatesMethod;
import WeldeRio.v1_0.RemoveTemplateMethod;

import com.amazon.music.skyfire.core.OwnerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All calls are expected on the main thread. A shard owner id belongs to an instance when it
 * starts with that instance's owner id. Methods for owners below the top are parked in
 * methodLookup until unParkMethods replays them.
 */
public abstract class TemplateStack {

    private final static Logger logger = LoggerFactory.getLogger("TemplateStack");

    /**
     * Parked methods keyed by origin owner id; entries are dropped whenever their instance leaves
     * the stack or is invalidated.
     */
    private final Map<String, List<Method>> methodLookup = new HashMap<>();

    private final Stack<TemplateInstance> templateStack = new Stack<>();
    private OwnerRegistry ownerRegistry;

    protected abstract void bindTemplateToTopInstance(String originOwnerId, BindTemplateMethod bindTemplateMethod, TemplateInstance topInstance);

    protected abstract void createTemplateInstance(TemplateInstanceCreationObject creationObject);

    /**
     * A setter for the {@link OwnerRegistry} used to check and unregister owners.
     *
     * @param ownerRegistry The {@link OwnerRegistry} to use.
     */

    public void setOwnerRegistry(OwnerRegistry ownerRegistry) {
        this.ownerRegistry = ownerRegistry;
    }

    /**
     * Remove and close the given template instance in the {@link Stack}.
     *
     * @param topInstance The {@link TemplateInstance} in {@code templateStack} to finish.
     */

    protected void finishTemplate(TemplateInstance topInstance) {
        // Stack.remove matches by equals, so this removes the first equal instance; it does
        // nothing if the instance is not on the stack, yet the close still runs.
        templateStack.remove(topInstance);
        methodLookup.remove(topInstance.getOwnerId());
        topInstance.close();

        logger.debug("finishTemplate, stack size " +
                templateStack.size());
    }

    /**
     * Finish a {@link Template} whose {@link TemplateLaunchMode} is singleUse.
     *
     * @param topInstance The {@link TemplateInstance} in {@code templateStack} to finish.
     */

    protected void finishSingleUseTemplate(TemplateInstance topInstance) {
        if (topInstance.getTemplate().launchMode() == TemplateLaunchMode.singleUse) {
            logger.debug("finishing singleUse template instance", topInstance);
            templateStack.remove(topInstance);
            methodLookup.remove(topInstance.getOwnerId());
            // Only the singleUse path unregisters the owner, so later methods for it fail
            // isOwnerAvailable and are dropped.
            ownerRegistry.unregisterOwner(topInstance.getOwnerId());
            topInstance.closeAsSingleUse();
        }
    }

    /**
     * Finish the singleInstance {@link Template}s below the top of the stack that have the same class as
     * the given instance's template.
     *
     * @param topInstance The {@link TemplateInstance} whose template class is matched.
     */

    protected void finishSingleInstanceTemplate(TemplateInstance topInstance) {
        // With one or no entries there is nothing below the top to finish.
        if (templateStack.size() <= 1) {
            return;
        }

        // Matches are collected first because removing from the stack while indexing it would skip
        // entries.
        List<TemplateInstance> templatesToClose = new ArrayList<>();
        // The bound stops before the last index, so the top instance is never closed here even if
        // it matches.
        for (int i = 0; i < templateStack.size() - 1; i++) {
            TemplateInstance instance = templateStack.get(i);
            Template template = instance.getTemplate();
            TemplateLaunchMode mode = template.launchMode();

            if (TemplateLaunchMode.singleInstance == mode 
                && topInstance.getTemplate().getClass() == template.getClass()) {
                templatesToClose.add(instance);
            }
        }

        for (TemplateInstance instanceToClose : templatesToClose) {
            logger.debug("finishing singleInstance template instance", instanceToClose);
            templateStack.remove(instanceToClose);
            methodLookup.remove(instanceToClose.getOwnerId());
            instanceToClose.closeAsSingleInstance();
        }
    }

    /**
     * Get the {@link TemplateInstance} on the top template item in the {@link Stack}.
     *
     * @return The {@link TemplateInstance} on the top template item in the {@code templateStack} or null if {@code templateStack} is empty.
     */

    protected TemplateInstance getTopTemplateInstance() {
        if(templateStack.empty()) {
            return null;
        } else {
            return templateStack.peek();
        }
    }

    /**
     * Get the template item at a specified index in the {@link Stack} without removing it.
     *
     * @param index The zero-based index of the template item to be retrieved.
     * @return The template item at {@code index}
     */

    protected TemplateInstance getTemplateInstanceAt(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
        return this.templateStack.get(index);
    }

    /**
     * Remove the specific {@link TemplateInstance} from the {@code templateStack}.
     *
     * @param instance The specific {@link TemplateInstance} to be removed.
     */

    protected void removeTemplate(TemplateInstance instance) {
        templateStack.remove(instance);
        methodLookup.remove(instance.getOwnerId());

        logger.debug("removeTemplate, stack size " +
                templateStack.size());
    }

    /**
     * Get the size of {@code templateStack}.
     *
     * @return The size of {@code templateStack}
     */

    protected int getTemplateStackSize() {
        return templateStack.size();
    }

    /**
     * Lifecycle methods are handled here directly. Any other method goes to the top instance only
     * if its owner is still registered; otherwise it is silently dropped.
     */
    void handleMethod(String methodOwnerId, Method method) {
        if (method instanceof CreateTemplateMethod) {
            createTemplate(methodOwnerId, (CreateTemplateMethod) method);
        } else if (method instanceof CreateAndBindTemplateMethod) {
            createAndBindTemplate(methodOwnerId, (CreateAndBindTemplateMethod) method);
        } else if (method instanceof BindTemplateMethod) {
            bindTemplate(methodOwnerId, (BindTemplateMethod) method);
        } else if (method instanceof ClearTemplatesMethod) {
            clearTemplates(methodOwnerId, (ClearTemplatesMethod) method);
        } else if (method instanceof InvalidateTemplatesMethod) {
            invalidateTemplates(methodOwnerId, (InvalidateTemplatesMethod) method);
        } else if (method instanceof RemoveTemplateMethod) {
            removeTemplate(methodOwnerId, (RemoveTemplateMethod) method);
        } else {
            if (ownerRegistry.isOwnerAvailable(methodOwnerId) && !templateStack.isEmpty()) {
                // The stack is checked first, since delegateOrParkMethod peeks without
                // checking and an empty Stack throws EmptyStackException.
                delegateOrParkMethod(methodOwnerId, method);
            }
        }
    }

    /**
     * Request a template instance for a specific owner id; the template is created on it once the instance is reported back.
     *
     * @param ownerId              The owner id of the method.
     * @param createTemplateMethod The {@link CreateTemplateMethod} holding the template to create.
     */

    private void createTemplate(String ownerId, CreateTemplateMethod createTemplateMethod) {
        // Creation is asynchronous: the subclass later calls onTemplateInstanceCreated, and only
        // then is the instance pushed.
        TemplateInstanceCreationObject creationObject = new TemplateInstanceCreationObject(ownerId, createTemplateMethod, createTemplateMethod.template());
        createTemplateInstance(creationObject);
    }

    /**
     * Request a template instance for a specific owner id; the template is created and bound on it once the instance is reported back.
     *
     * @param ownerId               The owner id of the method.
     * @param createAndBindTemplate The {@link CreateAndBindTemplateMethod} holding the template to create and bind.
     */

    private void createAndBindTemplate(String ownerId, CreateAndBindTemplateMethod createAndBindTemplate) {
        TemplateInstanceCreationObject creationObject = new TemplateInstanceCreationObject(ownerId, createAndBindTemplate, createAndBindTemplate.template());
        createTemplateInstance(creationObject);
    }

    /**
     * Bind a template to the top {@link TemplateInstance} if the owner is available and belongs to that instance.
     *
     * @param ownerId      The owner id of the method.
     * @param bindTemplate The method to bind the template.
     */

    private void bindTemplate(String ownerId, BindTemplateMethod bindTemplate) {
        if(!ownerRegistry.isOwnerAvailable(ownerId) || templateStack.isEmpty()) {
            return;
        }

        TemplateInstance top = templateStack.peek();
        // A prefix match means the owner is the top instance itself or one of its shards.
        if(ownerId.startsWith(top.getOwnerId())) {
            bindTemplateToTopInstance(ownerId, bindTemplate, top);
        }
    }

    /**
     * Remove and close all the template instances from the {@code templateStack} and empty it.
     *
     * @param ownerId             The id of the {@link TemplateInstance} who calls this method.
     * @param clearTemplateMethod The method to clear all the template instances from the {@code templateStack}.
     */

    private void clearTemplates(String ownerId, ClearTemplatesMethod clearTemplateMethod) {
        // Every instance is closed before the stack is emptied; owners stay registered.
        for(TemplateInstance instance : templateStack) {
            methodLookup.remove(instance.getOwnerId());
            instance.close();
        }
        templateStack.clear();
    }

    /**
     * Invalidate all the template instances in the {@code templateStack} and drop their parked methods.
     *
     * @param ownerId The owner id of the method.
     * @param invalidateTemplateMethod The method to invalidate all the template instances.
     */

    private void invalidateTemplates(String ownerId, InvalidateTemplatesMethod invalidateTemplateMethod) {
        // Instances stay on the stack; only their parked methods are discarded.
        for (TemplateInstance instance : templateStack) {
            methodLookup.remove(instance.getOwnerId());
            instance.invalidate();
        }
    }

    /**
     * Remove and close the first {@link TemplateInstance} whose owner id is a prefix of {@code ownerId}.
     *
     * @param ownerId        The owner id of the method.
     * @param removeTemplate The method to remove the template.
     */

    private void removeTemplate(String ownerId, RemoveTemplateMethod removeTemplate) {
        // Iteration runs bottom to top, and the break right after removal avoids a
        // ConcurrentModificationException from the iterator.
        for(TemplateInstance instance : templateStack) {
            if(ownerId.startsWith(instance.getOwnerId())) {
                templateStack.remove(instance);
                methodLookup.remove(instance.getOwnerId());
                instance.close();
                break;
            }
        }
    }

    // Methods for owners that do not belong to the top instance are kept until unParkMethods.
    private void delegateOrParkMethod(String originOwnerId, Method method) {
        TemplateInstance topInstance = templateStack.peek();
        if (originOwnerId.startsWith(topInstance.getOwnerId())) {
            topInstance.handleTemplateMethod(originOwnerId, method);
        } else {
            parkMethod(method, originOwnerId);
        }
    }

    private void parkMethod(Method method, String methodOwnerId) {
        List<Method> methods;
        // Methods for the same owner are kept in arrival order so the replay keeps that order.
        if (methodLookup.containsKey(methodOwnerId)) {
            methods = methodLookup.get(methodOwnerId);
        } else {
            methods = new ArrayList<>();
            methodLookup.put(methodOwnerId, methods);
        }
        methods.add(method);
    }

    protected void unParkMethods(String originOwnerId) {
        List<Method> methods = null;

        if (methodLookup.containsKey(originOwnerId)) {
            methods = methodLookup.get(originOwnerId);
            // The entry is removed before replay so that methods parked again during handleMethod
            // start a fresh list.
            methodLookup.remove(originOwnerId);
        } else {
            return;
        }

        for (Method method : methods) {
            // Each replayed method goes through full routing again and may be parked once more if
            // its owner is still not on top.
            this.handleMethod(originOwnerId, method);
        }
    }

    protected boolean isOwnerInTemplateStack(String ownerId) {
        // A null owner id is never on the stack.
        if(ownerId != null) {
            for (TemplateInstance instance : templateStack) {
                if (ownerId.startsWith(instance.getOwnerId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Carries a create request until the subclass has built the instance; it is an inner class so
     * it can push onto the enclosing stack.
     */
    protected class TemplateInstanceCreationObject {
        public final String ownerId;
        public final Method method;
        public final Template template;

        public TemplateInstanceCreationObject(String ownerId, Method method, Template template) {
            this.ownerId = ownerId;
            this.method = method;
            this.template = template;
        }

        /**
         * Call {@code create} or {@code createAndBind} on a newly created {@link TemplateInstance} and push it into the {@code templateStack}.
         *
         * @param templateInstance A newly created template instance.
         */

        public void onTemplateInstanceCreated(TemplateInstance templateInstance) {
            logger.debug("stack count "  + templateStack.size());
            Template newTemplate = null;
            boolean isCreateMethod = false;

            // The method decides between create and createAndBind, and the template is taken from
            // it again instead of from the template field.
            if(this.method instanceof CreateTemplateMethod) {
                CreateTemplateMethod templateMethod = (CreateTemplateMethod) this.method;
                newTemplate = templateMethod.template();

                isCreateMethod = true;
            } else if(this.method instanceof CreateAndBindTemplateMethod) {
                CreateAndBindTemplateMethod templateMethod = (CreateAndBindTemplateMethod) this.method;
                newTemplate = templateMethod.template();
            } else {
                // The instance is neither initialized nor pushed in this case.
                logger.error("could not create or bind template to template instance", templateInstance, ownerId, this.method);
                return;
            }

            if(isCreateMethod) {
                templateInstance.create(newTemplate);
            } else {
                templateInstance.createAndBind(newTemplate);
            }

            // The push comes after create or createAndBind, so while that call runs this instance
            // is not yet the top.
            templateStack.push(templateInstance);

            logger.debug("onTemplateInstanceCreated, stack size " +
                    templateStack.size());
        }
    }
}
