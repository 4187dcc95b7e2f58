/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

import java.lang.reflect.Method;

import com.thoughtworks.xstream.XStream;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.NMVersionHelper;

/**
 * Turns the queries and replies of one query type into XML text and back. A query of a type that has a
 * replay wrapper class (a DbqFlightGeneralLstAd for tact_flt_lst_ad...) is written inside that wrapper, so it
 * reads back as the wrapper.
 */
public class QRTypeMarshaller {
    private static final XStream XSTREAM = new XStream();

    static {
        XSTREAM.allowTypesByWildcard(new String[] {"selveria.cfmu.**"});
    }

    private final String wrapperName;

    QRTypeMarshaller(String wrapperName) {
        this.wrapperName = wrapperName;
    }

    public String marshallQuery(Object query) {
        return XSTREAM.toXML(wrap(query));
    }

    public MethodResult<Object> unmarshallQuery(String xmlMessage, int[] version) {
        return unmarshall(xmlMessage, version);
    }

    public String marshallReply(Object reply) {
        return XSTREAM.toXML(reply);
    }

    public MethodResult<Object> unmarshallReply(String xmlMessage, int[] version) {
        return unmarshall(xmlMessage, version);
    }

    private static MethodResult<Object> unmarshall(String xmlMessage, int[] version) {
        if (version[0] > NMVersionHelper.parse(NMVersionHelper.CURRENT)[0]) {
            throw new IllegalArgumentException("Text of a newer version: " + version[0] + "." + version[1]);
        }
        return new MethodResult<Object>(XSTREAM.fromXML(xmlMessage));
    }

    private Object wrap(Object query) {
        if (wrapperName == null) {
            return query;
        }
        try {
            Class<?> wrapperType = Class.forName("selveria.cfmu.cua.domain.atfcm." + wrapperName);
            if (wrapperType.isInstance(query)) {
                return query;
            }
            Object wrapper = wrapperType.getDeclaredConstructor().newInstance();
            for (Method method : wrapperType.getMethods()) {
                if (method.getName().equals("setDelegate") && method.getParameterTypes()[0].isInstance(query)) {
                    method.invoke(wrapper, query);
                    return wrapper;
                }
            }
            throw new IllegalArgumentException(wrapperName + " cannot hold a " + query.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot wrap into " + wrapperName, e);
        }
    }
}
